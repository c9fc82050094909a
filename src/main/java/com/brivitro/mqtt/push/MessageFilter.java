/*
 * Remembers up to 100 recent message ids so a message seen again can be dropped; its methods are
 * synchronized, so one filter can be shared by threads.
 */
package com.brivitro.mqtt.push;

import android.text.TextUtils;

import java.util.LinkedHashSet;

/**
 * 消息去重: 记录最近收到的消息id
 */
class MessageFilter {
    private static final int MAX_SIZE = 100;// 最多记录100条

    private final LinkedHashSet<String> mMsgIds = new LinkedHashSet<>();

    public synchronized boolean contains(String msgId) {
        return !TextUtils.isEmpty(msgId) && mMsgIds.contains(msgId);
    }

    public synchronized void add(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // Removing first moves a repeated id to the newest end, so eviction always drops the least
        // recently added id.
        mMsgIds.remove(msgId);
        mMsgIds.add(msgId);
        // 超出时丢弃最早的id
        if (mMsgIds.size() > MAX_SIZE) {
            // The set can exceed the limit by one at most; the iterator's first element is the
            // oldest entry.
            mMsgIds.remove(mMsgIds.iterator().next());
        }
    }
}
