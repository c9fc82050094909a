/*
 * Receives tokens and messages from the HMS push service and hands them to the shared PushManager
 * and its PushListener. A non-empty new token is stored as the Huawei registration id. Each
 * incoming message is wrapped in a PushNotificationMessage carrying its data payload and the
 * PushManager context. PushUtil decides whether that payload is a notification arrival or a plain
 * message, and LegoPushMessageActivity.lastMsg is used to suppress one arrival callback. Send
 * results are only logged.
 */
package com.brivitro.huawei.push;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.hms.push.SendException;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.LegoPushMessageActivity;
import com.brivitro.framework.push.base.utils.PushUtil;
import com.brivitro.framework.push.listener.PushListener;

public class HuaWeiPushService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        PushLog.d("HuaWeiPushService, onNewToken called and token=" + token);
        // Null or empty tokens are ignored, so a previously stored registration id is kept.
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().setRegistrationIdForHuawei(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushLog.d("HuaWeiPushService, onMessageReceived called and message=" + (message == null ? null :
                ("get Data: " + message.getData()
                        + "\n getFrom: " + message.getFrom()
                        + "\n getTo: " + message.getTo()
                        + "\n getMessageId: " + message.getMessageId()
                        + "\n getSendTime: " + message.getSentTime()
                        + "\n getDataMap: " + message.getDataOfMap()
                        + "\n getMessageType: " + message.getMessageType()
                        + "\n getTtl: " + message.getTtl()
                        + "\n getToken: " + message.getToken())));
        // A null message is still logged above, as "null", before being dropped here.
        if (message == null) return;
        PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
        pushNotificationMessage.notificationExtras = message.getData();
        pushNotificationMessage.context = PushManager.getInstance().getContext();
        PushListener pushListener = PushManager.getInstance().getPushListener();
        // Without a registered listener the message is dropped after being wrapped.
        if (pushListener == null) return;
        if (PushUtil.isMessageArrived(message.getData())) {
            // If lastMsg already contains this payload the arrival callback is skipped and lastMsg
            // is left as it is; otherwise the listener is notified and lastMsg is cleared.
            if (LegoPushMessageActivity.lastMsg == null || !LegoPushMessageActivity.lastMsg.contains(message.getData())) {
                pushListener.onNotifyMessageArrived(PushManager.getInstance().getContext(), pushNotificationMessage);
                LegoPushMessageActivity.lastMsg = null;
            }
        } else {
            pushListener.onMessage(PushManager.getInstance().getContext(), pushNotificationMessage);
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        PushLog.d("HuaWeiPushService, onMessageSent called and msgId=" + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        // The error code is only read for SendException; for any other exception that part of the
        // log is empty.
        PushLog.d("HuaWeiPushService, onSendError called and msgId=" + msgId
                + " errorCode=" + (exception instanceof SendException ? ((SendException) exception).getErrorCode() : "")
                + " errorMsg=" + exception.getMessage());
    }
}
