/*
 * Trampoline activity opened from a notification: it reads a string extra, records it in the
 * static lastMsg, wraps it in a message carrying the push manager's context, passes it to the
 * current push listener as an opened notification, and finishes within the same onCreate without
 * showing anything.
 */
package com.brivitro.framework.push.base;

import android.app.Activity;
import android.os.Bundle;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.framework.push.listener.PushListener;

/**
 * 厂商通知栏消息点击后打开的中转页面: 回调点击并记录消息, 随后关闭
 */
public class LegoPushMessageActivity extends Activity {
    public static final String EXTRA_DATA = "legoData";
    /**
     * 最近一次点击的消息内容, 厂商通道之后再回调到达时不重复回调
     */
    public static String lastMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_DATA);
        PushLog.d("LegoPushMessageActivity, onCreate data=" + data);
        if (data != null) {
            // Saved before the listener call, so the message is recorded even when no listener is
            // set.
            lastMsg = data;
            PushNotificationMessage message = new PushNotificationMessage();
            message.notificationExtras = data;
            message.context = PushManager.getInstance().getContext();
            PushListener pushListener = PushManager.getInstance().getPushListener();
            if (pushListener != null) {
                pushListener.onNotifyMessageOpened(this, message);
            }
        }
        // finish runs on every path, including when the extra is missing.
        finish();
    }
}
