/*
 * Turns MQTT push broadcasts into PushListener callbacks. The intent action selects arrival, plain
 * message or opened, and the parcelable NotificationMessage extra is copied into a
 * PushNotificationMessage. Opening also sends a receipt through PushManager first.
 */
package com.brivitro.mqtt.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;
import com.brivitro.framework.push.listener.PushListener;

public class MqttMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_NOTIFY_MSG = "notifyMsg";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored; unknown actions fall through the switch and do
        // nothing.
        if (action == null) {
            return;
        }
        NotificationMessage extraNotifyMessage = intent.getParcelableExtra(EXTRA_NOTIFY_MSG);
        PushListener pushListener = PushManager.getInstance().getPushListener();
        switch (action) {
            case "onMessage":
                pushListener.onMessage(context, convertMessage(extraNotifyMessage));
                break;
            case "onNotifyMessageArrived":
                pushListener.onNotifyMessageArrived(context, convertMessage(extraNotifyMessage));
                break;
            case "onNotifyMessageOpened":
                // The open is reported back with the message id, brand trace id, the fixed value 2
                // and the "mqtt" tag before the listener runs.
                PushManager.getInstance().receiptMessage(extraNotifyMessage.getMsgId(), extraNotifyMessage.getBrandTraceId(), 2, "mqtt");
                pushListener.onNotifyMessageOpened(context, convertMessage(extraNotifyMessage));
                break;
            default:
                break;
        }
    }

    /**
     * Copies the id, title, content and data; unlike the Huawei path, no context is set on the
     * result.
     */
    private PushNotificationMessage convertMessage(NotificationMessage extraNotifyMessage) {
        PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
        pushNotificationMessage.msgId = extraNotifyMessage.getMsgId();
        pushNotificationMessage.notificationContent = extraNotifyMessage.getNotificationContent();
        pushNotificationMessage.notificationTitle = extraNotifyMessage.getNotificationTitle();
        pushNotificationMessage.notificationExtras = extraNotifyMessage.getData();
        return pushNotificationMessage;
    }
}
