/*
 * Callback for a message query: the message list on success, or a failure signal with no detail.
 */
package com.brivitro.framework.push.listener;

import com.brivitro.framework.push.base.bean.PushMessage;

import java.util.List;

/**
 * 查询消息回调
 */
public interface PushGetMessageListener {
    void onGetAllMessage(List<PushMessage> messages);

    void onGetMessageFail();
}
