/*
 * Connects MQTT push to the BasePush framework. init configures MqttManager with the application
 * and debug flag and installs a listener that parses each received JSON payload into a
 * NotificationMessage. Each parsed message is deduplicated by id and then, depending on its lego
 * type, shown as a notification, broadcast to MqttMessageReceiver, or both.
 */
package com.brivitro.mqtt.push;

import android.app.Application;
import android.content.Intent;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.base.BasePush;
import com.brivitro.framework.push.base.bean.mqtt.NotificationMessage;
import com.brivitro.framework.tools.JsonUtil;

public class MqttPush extends BasePush {

    public MqttPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.d("MqttPush, init called");
        MqttManager.getInstance().init(mApplication, isDebug);
        MqttManager.getInstance().setMessageReceiveListener(new MessageReceiveListener() {
            @Override
            public void onReceive(String message) {
                PushLog.d("MqttPush, onMessageArrived called and message=" + message);
                // A payload that does not parse into an object is logged and dropped.
                NotificationMessage notificationMessage = JsonUtil.fromJson(message, NotificationMessage.class);
                if (notificationMessage != null) {
                    try {
                        notifyMessage(notificationMessage);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    PushLog.d("MqttPush, onMessageArrived called but fromJson not a Object");
                }
            }
        });
        return true;
    }

    private void notifyMessage(NotificationMessage notificationMessage) {
        if (MqttManager.getInstance().repeatMessage(notificationMessage.getMsgId())) {
            PushLog.e("MqttPush, notifyMessage called but is repeat message");
            return;
        }
        // The id is recorded before dispatch, so a resent copy is dropped even when its type
        // matches no case.
        MqttManager.getInstance().recordMessage(notificationMessage.getMsgId());
        // The type is compared as text, so the number 1 becomes "1".
        String legoType = String.valueOf(notificationMessage.getLegoType());
        // An explicit intent aimed at MqttMessageReceiver, whose action picks the listener
        // callback.
        Intent intent = new Intent(mApplication, MqttMessageReceiver.class);
        intent.putExtra(MqttMessageReceiver.EXTRA_NOTIFY_MSG, notificationMessage);
        switch (legoType) {
            // Type 1 shows a notification and broadcasts the arrival, type 2 only broadcasts a
            // plain message, and type 3 only shows the notification with no broadcast.
            case "1":
                createNotifications(notificationMessage);
                intent.setAction("onNotifyMessageArrived");
                mApplication.sendBroadcast(intent);
                break;
            case "2":
                intent.setAction("onMessage");
                mApplication.sendBroadcast(intent);
                break;
            case "3":
                createNotifications(notificationMessage);
                break;
            default:
                break;
        }
    }

    private void createNotifications(NotificationMessage message) {
        NotificationUtil.setNotification(mApplication, message);
    }
}
