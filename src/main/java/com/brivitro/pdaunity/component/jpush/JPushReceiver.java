/*
 * Receives messages from the push library. A pass-through custom message is wrapped as a CUSTOM
 * envelope stamped with TimeManager's time and passed to JPushMessageManager. Notifications that
 * arrive or are opened are only logged.
 */
package com.brivitro.pdaunity.component.jpush;

import android.content.Context;
import android.util.Log;

import com.brivitro.framework.push.LegoPushReceiver;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.pdaunity.component.utils.TimeManager;

public class JPushReceiver extends LegoPushReceiver
{
    private final static String TAG = "JPushReceiver";

    @Override
    public void onMessage(Context context, PushNotificationMessage message) {
        Log.d(TAG, "收到透传自定义消息 = " + message.toString());
        JPushBaseMessage baseMessage = new JPushBaseMessage();
        baseMessage.type = JPushBaseMessage.Type.CUSTOM;
        baseMessage.message = message;
        // The time comes from TimeManager, not the payload, so it records when this device handled
        // the message.
        baseMessage.time = TimeManager.getInstance().getTime();
        JPushMessageManager.getInstance().notifyMessage(baseMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, PushNotificationMessage message) {
        Log.d(TAG, "点击通知消息 = " + message.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, PushNotificationMessage message) {
        Log.d(TAG, "收到通知消息 = " + message.toString());
    }

}
