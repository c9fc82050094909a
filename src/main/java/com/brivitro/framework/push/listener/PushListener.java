/*
 * Receives three kinds of push events, each with the calling context and the parsed message:
 * pass-through messages, notification clicks and notification arrivals.
 */
package com.brivitro.framework.push.listener;

import android.content.Context;

import com.brivitro.framework.push.PushNotificationMessage;

/**
 * 推送消息回调: 透传, 通知到达, 通知点击
 */
public interface PushListener {
    void onMessage(Context context, PushNotificationMessage notificationMessage);

    void onNotifyMessageOpened(Context context, PushNotificationMessage notificationMessage);

    void onNotifyMessageArrived(Context context, PushNotificationMessage notificationMessage);
}
