/*
 * Base broadcast receiver that checks a push intent, pulls the parcelable message and an
 * action-type string, and forwards to one of three abstract hooks chosen by that string.
 * Subclasses only implement the hooks; an intent with another action, no message or no type is
 * dropped silently.
 */
package com.brivitro.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用接收推送消息的广播基类: 接收PushHelper发出的RECEIVER_ACTION广播, 按actionType分发.
 * 子类在Manifest中注册该action, 并以应用包名作为category.
 */
public abstract class LegoPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !PushManager.RECEIVER_ACTION.equals(intent.getAction())) {
            return;
        }
        PushNotificationMessage message = intent.getParcelableExtra(PushManager.EXTRA_PUSH_MESSAGE);
        String actionType = intent.getStringExtra(PushManager.EXTRA_ACTION_TYPE);
        if (message == null || actionType == null) {
            return;
        }
        // The context is attached after unparceling, so each hook receives a message already bound
        // to this receiver's context.
        message.context = context;
        // Matching is exact and case-sensitive; an unknown type such as "onmessage" falls to
        // default and is ignored.
        switch (actionType) {
            case "onMessage":
                onMessage(context, message);
                break;
            case "onNotifyMessageOpened":
                onNotifyMessageOpened(context, message);
                break;
            case "onNotifyMessageArrived":
                onNotifyMessageArrived(context, message);
                break;
            default:
                break;
        }
    }

    public abstract void onMessage(Context context, PushNotificationMessage message);

    public abstract void onNotifyMessageOpened(Context context, PushNotificationMessage message);

    public abstract void onNotifyMessageArrived(Context context, PushNotificationMessage message);
}
