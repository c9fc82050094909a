/*
 * Keeps the latest push envelopes and hands parsed custom messages to registered listeners. For
 * each pass-through message, JPushReceiver calls notifyMessage, which first caches the envelope.
 * It then parses the envelope through JPushMessageFactory and calls every listener in registration
 * order, but only when a foreground activity exists and is not one of three excluded screens. The
 * cache and the listener list live in the single shared instance returned by getInstance.
 */
package com.brivitro.pdaunity.component.jpush;

import android.app.Activity;

import com.brivitro.framework.push.PushNotificationMessage;
import com.brivitro.pdaunity.component.jpush.message.PushMessage;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class JPushMessageManager {
    /**
     * 消息最大缓存
     */
    private static final int MAX_MESSAGE_CACHE_SIZE = 6;
    private static JPushMessageManager mInstance;

    private List<JPushBaseMessage> mMessageCache = new ArrayList<>();
    private List<OnPushMessageListener> mOnPushMessageListener = new ArrayList<>();

    public interface OnPushMessageListener {
        void onMessage(JPushBaseMessage baseMessage, PushMessage message);
    }

    /**
     * Creation happens under the class lock, so two threads cannot build two instances.
     */
    public static JPushMessageManager getInstance() {
        synchronized (JPushMessageManager.class) {
            if (null == mInstance) {
                mInstance = new JPushMessageManager();
            }
        }
        return mInstance;
    }

    /**
     * Returns the live list itself, newest first, so later notifications change what the caller
     * holds.
     */
    public List<JPushBaseMessage> getCache() {
        return mMessageCache;
    }

    /**
     * 当收到消息
     *
     * @param baseMessage
     */
    public void notifyMessage(JPushBaseMessage baseMessage) {
        //缓存消息
        mMessageCache.add(0, baseMessage);
        // The newest envelope sits at index 0, so removing the last index drops the oldest. With 6
        // cached, a 7th arrival raises the size to 7 and the oldest is removed, leaving 6.
        if (mMessageCache.size() > MAX_MESSAGE_CACHE_SIZE) {
            mMessageCache.remove(mMessageCache.size() - 1);
        }

        // The envelope stays cached even when the method returns early here or below, so it is
        // still visible through getCache().
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        String currentActivityName = activity.getClass().getSimpleName();
        //在以下页面，不解析消息，也不通知监听者
        if ("MainActivity".equals(currentActivityName)
                || "LoadActivity".equals(currentActivityName)
                || "LoginSettingActivity".equals(currentActivityName)
        ) {
            return;
        }

        //通知消息监听者
        parseMessage(baseMessage);
    }

    /**
     * 解析消息
     */
    private void parseMessage(JPushBaseMessage baseMessage) {
        //目前解析「自定义消息」类型的消息
        if (baseMessage.type == JPushBaseMessage.Type.CUSTOM) {
            if (baseMessage.message == null) {
                return;
            }
            // The cast assumes custom envelopes hold a PushNotificationMessage, as JPushReceiver
            // builds them. The content must be non-empty, even though the PushMessage is parsed
            // from notificationExtras.
            PushNotificationMessage message = (PushNotificationMessage) baseMessage.message;
            if (TextUtils.isEmpty(message.notificationContent)) {
                return;
            }
            PushMessage pushMessage = JPushMessageFactory.parse(message.notificationExtras);
            if (pushMessage == null) {
                return;
            }
            // A null from the factory stops delivery; otherwise each listener gets both the
            // envelope and the parsed message.
            for (OnPushMessageListener listener : mOnPushMessageListener) {
                listener.onMessage(baseMessage, pushMessage);
            }
        }
    }

    public void addPushMessageListener(OnPushMessageListener listener) {
        mOnPushMessageListener.add(listener);
    }

    public void removePushMessageListener(OnPushMessageListener listener) {
        mOnPushMessageListener.remove(listener);
    }
}
