/*
 * Receives callbacks from the Xiaomi push SDK and passes them on to the app's push framework.
 * Pass-through messages and arrived notifications are converted to PushNotificationMessage and
 * given to the PushListener held by the PushManager singleton at that moment. If no listener is
 * set, the message is only logged. A successful register result stores the first command argument
 * as the Xiaomi registration id. Notification clicks are only logged, and other command results
 * are ignored.
 */
package com.brivitro.xiaomi.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.base.utils.PushUtil;
import com.brivitro.framework.push.listener.PushListener;

import java.util.List;

/**
 * 功能描述：小米推送广播接收者
 * 文件名称：XiaomiBroadcastReceiver
 */
public class XiaomiBroadcastReceiver extends PushMessageReceiver {

    /**
     * 方法描述：透传消息，app处理，需要app自己设置回调
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLog.d("XiaomiBroadcastReceiver, onReceivePassThroughMessage and message=" + message.toString());
        // The message is converted before the listener check, so the conversion runs even when no
        // listener will receive it.
        PushNotificationMessage pushNotificationMessage = convertMessage(message);
        // The listener is looked up on every callback, so one set later still gets the messages
        // that follow.
        PushListener pushListener = PushManager.getInstance().getPushListener();
        if (pushListener != null) {
            pushListener.onMessage(context, pushNotificationMessage);
        }
    }

    /**
     * 方法描述：通知消息，小米处理
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLog.d("XiaomiBroadcastReceiver, onNotificationMessageClicked and");
    }

    /**
     * 方法描述：通知消息，app处理，需要app自己设置回调
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLog.d("XiaomiBroadcastReceiver, onNotificationMessageArrived and message=" + message.toString());
        // The content string decides whether the app hears about this notification at all; content
        // the check rejects is logged and then dropped.
        if (PushUtil.isMessageArrived(message.getContent())) {
            PushNotificationMessage pushNotificationMessage = convertMessage(message);
            PushListener pushListener = PushManager.getInstance().getPushListener();
            if (pushListener != null) {
                pushListener.onNotifyMessageArrived(context, pushNotificationMessage);
            }
        }
    }

    /**
     * 方法描述：小米返回注册信息
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushLog.d("XiaomiBroadcastReceiver, onReceiveRegisterResult and message=" + message.toString());
        final String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is null when the argument list is null or empty; for arguments ["abc", "x"] it
        // is "abc".
        final String token = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        long errCode = message.getResultCode();
        // 注册成功（结果码为 0）时保存 regId
        if ("register".equals(command) && errCode == 0L) {
            // A successful register result with no arguments stores null.
            PushManager.getInstance().setRegistrationIdForXiaomi(token);
        }
    }

    /**
     * 方法描述：小米返回信息
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * Fields are copied one to one with no checks, so SDK nulls pass through unchanged.
     */
    private PushNotificationMessage convertMessage(MiPushMessage message) {
        PushNotificationMessage notificationMessage = new PushNotificationMessage();
        notificationMessage.msgId = message.getMessageId();
        notificationMessage.notificationTitle = message.getTitle();
        notificationMessage.alias = message.getAlias();
        notificationMessage.userAccount = message.getUserAccount();
        notificationMessage.notificationCategory = message.getCategory();
        notificationMessage.notificationId = message.getNotifyId();
        notificationMessage.notificationType = message.getNotifyType();
        notificationMessage.description = message.getDescription();
        // The raw content goes into the extras, the same string checked in
        // onNotificationMessageArrived.
        notificationMessage.notificationExtras = message.getContent();
        return notificationMessage;
    }

}
