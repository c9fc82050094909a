/*
 * Callback pair for marking messages read.
 */
package com.brivitro.framework.push.listener;

/**
 * 消息已读回调
 */
public interface PushReadMessageListener {
    void onReadMessage();

    void onReadMessageFail(String errMsg);
}
