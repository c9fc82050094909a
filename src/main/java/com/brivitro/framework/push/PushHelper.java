/*
 * Registers this device with the push server and relays push events to the app. The constructor
 * starts a vendor channel picked from the device manufacturer, then a default channel (MQTT or
 * JPush). Server registration runs through registerInternal only after register() has been called
 * and, when JPush is enabled, after a JPush register id exists; doActionAfterJpush and register
 * both lead there. Failures retry every minute until unregister clears the flags. The returned
 * register id and user id are cached in fields and persisted through DataManager, and the read,
 * message, badge and receipt calls send that id.
 */
package com.brivitro.framework.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brivitro.framework.push.base.BasePush;
import com.brivitro.framework.push.base.bean.GetMessage;
import com.brivitro.framework.push.base.bean.PushMessage;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.bean.PushUnregister;
import com.brivitro.framework.push.base.bean.ReadMessage;
import com.brivitro.framework.push.base.bean.SetBadge;
import com.brivitro.framework.push.base.utils.DataManager;
import com.brivitro.framework.push.listener.GetBadgeListener;
import com.brivitro.framework.push.listener.PushGetMessageListener;
import com.brivitro.framework.push.listener.PushListener;
import com.brivitro.framework.push.listener.PushReadMessageListener;
import com.brivitro.framework.push.listener.PushRegisterListener;
import com.brivitro.framework.push.listener.PushUnregisterListener;
import com.brivitro.framework.push.listener.SetBadgeListener;
import com.brivitro.framework.tools.UiThreadUtil;
import com.brivitro.huawei.push.HuaweiPush;
import com.brivitro.jiguang.push.JPushPush;
import com.brivitro.mqtt.push.MqttManager;
import com.brivitro.mqtt.push.MqttPush;
import com.brivitro.oppo.push.OppoPush;
import com.brivitro.vivo.push.VivoPush;
import com.brivitro.xiaomi.push.XiaomiPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: PushHelper处理推送注册
 */
class PushHelper {
    /**
     * Persisted register id key; getRegisterId reloads the id from here whenever the in-memory
     * field is empty.
     */
    public static final String KEY_REGISTER_ID = "KEY_ZPUSH_REGISTER_ID";//z-push注册id key
    public static final String USER_ID = "ZPUSH_USER_ID";//保存用户ID
    /**
     * 60 * 1000 = 60000 ms, the delay retryRegister waits before each new registration attempt.
     */
    private static final int ONE_MIN = 60 * 1000;//一分钟

    /**
     * Set only when server registration succeeds and cleared by clearRegisterId; read through
     * getRegisterId so the persisted copy can refill it.
     */
    private String mZPushRegisterId;
    private String mUserId;
    private final BasePush mChannelPush;
    private List<String> mTags;
    private final PushRepository mPushRepository;
    /**
     * Set by register and cleared by unregister; while false, a JPush callback alone does not
     * start server registration.
     */
    private volatile boolean mRegisterCalled = false;//标识注册是否被调用过
    /**
     * Cleared by unregister so that no retry is scheduled and a runnable already waiting skips its
     * attempt; register sets it again.
     */
    private volatile Boolean mNeedRetryFlag = true;//标识是否需要自动重试
    private PushRegisterListener mPushRegisterListener;

    /**
     * Both channels are started here: a vendor channel when one matches, then always one default
     * channel.
     */
    public PushHelper(Application application, boolean isDebugZTO) {
        mPushRepository = new PushRepository(isDebugZTO);

        mChannelPush = getChannelPush(application, isDebugZTO);
        if (mChannelPush != null) {
            mChannelPush.init();
        } else {
            PushLog.d("PushHelper, getChannelPush return null");
        }

        initDefaultPush(application, isDebugZTO);
    }

    /**
     * 获取子类通道推送
     */
    private BasePush getChannelPush(Application application, boolean isDebugZTO) {
        // Lowercased so the switch matches "huawei", "xiaomi" and the others whatever the case of
        // Build.MANUFACTURER. Any other maker, or OPPO/vivo with their flags off, yields null and
        // the constructor only logs it.
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
        PushLog.d("PushHelper, getChannelPush called and manufacturer="+manufacturer);

        if (!TextUtils.isEmpty(manufacturer)) {
            switch (manufacturer) {
                case "huawei":
                    return new HuaweiPush(application, isDebugZTO);
                case "xiaomi":
                    return new XiaomiPush(application, isDebugZTO);
                case "oppo":
                // Falls through to the OPPO case, so a OnePlus device gets OppoPush under the same
                // enable flag.
                case "oneplus"://一加也是oppo
                    if(PushManager.getInstance().isOppoPushEnable()) {
                        return new OppoPush(application, isDebugZTO);
                    }
                    break;
                case "vivo":
                    if(PushManager.getInstance().isVivoPushEnable()) {
                        return new VivoPush(application, isDebugZTO);
                    }
                    break;
            }
        }
        return null;
    }

    private void initDefaultPush(Application application, boolean isDebugZTO){
        // With MQTT enabled, JPush is stopped before MQTT starts so only one default channel runs.
        // Otherwise MQTT is disconnected and JPush is resumed if it was stopped, or initialized if
        // not; the resume branch does not call JPushPush.init.
        if (PushManager.getInstance().isMqttPushEnable()){
            try {
                JPushInterface.stopPush(application);
            } catch (Exception e){
                e.printStackTrace();
            }
            new MqttPush(application, isDebugZTO).init();
        } else {
            try {
                MqttManager.getInstance().disconnect();
            } catch (Exception e){
                e.printStackTrace();
            }
            
            if(JPushInterface.isPushStopped(application)){
                try {
                    JPushInterface.resumePush(application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                new JPushPush(application, isDebugZTO).init();
            }
        }
    }

    /**
     * setPackage and a category equal to the package name keep the broadcast inside this app;
     * actionType tells receivers which of the three listener callbacks fired.
     */
    private void sendBroadcast(PushNotificationMessage message, String actionType) {
        Context context = PushManager.getInstance().getContext();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brivitro.lego.intent.RECEIVE_MESSAGE");
        intent.addCategory(context.getPackageName());
        intent.putExtra("actionType", actionType);
        intent.putExtra("pushNotificationMessage", message);
        context.sendBroadcast(intent);
    }

    public PushRepository getPushRepository() {
        return mPushRepository;
    }

    /**
     * 极光注册成功后做的一些事
     */
    public void doActionAfterJpush() {
        //如果z-push注册没有被调用，则不立即注册，后面z-push注册成功与jpush回调成功后后会再调用
        if (!mRegisterCalled) {
            PushLog.d("PushHelper, doActionAfterJpush called but ZPush register not called");
            return;
        }

        // Reached only once register has run, so whichever of register and the JPush callback
        // comes last triggers the server registration.
        registerInternal();
    }

    /**
     * z-push注册推送
     */
    public void register(List<String> tags, PushRegisterListener pushRegisterListener) {
        PushLog.d("PushHelper, register called");

        // Set before registerInternal so that, if the JPush id is still missing here, the later
        // doActionAfterJpush call registers. mNeedRetryFlag is restored in case an earlier
        // unregister turned retries off.
        mRegisterCalled = true;
        mNeedRetryFlag = true;
        this.mTags = tags;
        this.mPushRegisterListener = pushRegisterListener;
        registerInternal();
    }

    /**
     * 注册失败后延迟重试1分钟
     */
    private void retryRegister() {
        // New scheduling is stopped here. A runnable that is already posted checks the flag again
        // when its delay ends.
        if(!mNeedRetryFlag) {
            PushLog.d("PushHelper, retryRegister called but not need retry");
            return;
        }

        PushLog.d("PushHelper, retryRegister called");
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNeedRetryFlag) {
                    // A failed attempt calls retryRegister again through onRegisterFail, so
                    // attempts repeat once a minute until one succeeds or unregister clears the
                    // flag.
                    registerInternal();
                }
            }
        }, ONE_MIN);
    }

    private void registerInternal() {
        // When JPush is enabled but its id has not arrived, this returns with no listener call and
        // no retry; doActionAfterJpush starts registration later.
        if(PushManager.getInstance().isEnableJPush() && TextUtils.isEmpty(PushManager.jPushRegisterId)) {
            PushLog.e("PushHelper, registerInternal called but jpush registerId is empty");
            return;
        }

        PushLog.d("PushHelper, registerInternal called");

        // The user id is read once per attempt and captured, so the wrapper listener reports the
        // same id that went into the request.
        final String userId = (mPushRegisterListener != null)?mPushRegisterListener.getUserId():null;
        registerInternal(userId, PushManager.pushBrand, PushManager.pushBrandRegisterId, PushManager.jPushRegisterId, mTags, new PushRegisterListener() {
            @Override
            public void onRegisterSuccess(String registerId) {
                if(mPushRegisterListener!= null) {
                    mPushRegisterListener.onRegisterSuccess(registerId);
                }
                // MQTT connects only after the server has accepted the registration.
                MqttManager.getInstance().connect();
            }

            @Override
            public void onRegisterFail(String errMsg) {
                if(mPushRegisterListener != null) {
                    mPushRegisterListener.onRegisterFail(errMsg);
                }

                // Each failure, whether from the network or the server, schedules another attempt
                // unless retries were turned off.
                retryRegister();
            }

            @Override
            public String getUserId() {
                return userId;
            }
        });
    }
    private void registerInternal(final String userId, String pushBrand, String pushBrandRegisterID, String pushRegId, List<String> tags, final PushRegisterListener registerListener) {
        // Argument order matters: the vendor id is passed as createPushRegister's pushRegId and
        // the JPush id as its jpushRegId.
        PushRegister pushRegister = createPushRegister(userId, pushBrand, pushBrandRegisterID, pushRegId, tags);
        mPushRepository.register(pushRegister, new PushRepository.ValueCallback<String>() {
            @Override
            public void onSuccess(String registerId) {
                // Ids are stored and persisted before the listener runs, so getRegisterId and
                // getUserId already return the new values inside onRegisterSuccess.
                mUserId = userId;
                mZPushRegisterId = registerId;
                DataManager.getInstance().putString(USER_ID, mUserId);
                DataManager.getInstance().putString(KEY_REGISTER_ID, mZPushRegisterId);
                //注册成功后的处理
                PushRegisterListener internalListener = registerListener;
                if(internalListener != null) {
                    internalListener.onRegisterSuccess(registerId);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                PushRegisterListener internalListener = registerListener;
                if(internalListener != null) {
                    internalListener.onRegisterFail(errorMessage);
                }
            }
        });
    }

    public void unregister(final PushUnregisterListener unregisterListener) {
        // Both flags are cleared first so a pending retry runnable and any later JPush callback do
        // not register again.
        mRegisterCalled = false;
        mNeedRetryFlag = false;
        MqttManager.getInstance().disconnect();

        String registerId = getRegisterId();
        // With no id in memory or storage, the method returns without calling either listener
        // method.
        if(TextUtils.isEmpty(registerId)) {
            PushLog.d("PushHelper, unregister called but registerId is empty");
            return;
        }

        PushLog.d("PushHelper, unregister called registerId="+registerId);
        PushUnregister pushUnregister = new PushUnregister(registerId);
        mPushRepository.unregister(pushUnregister, new PushRepository.ValueCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if(unregisterListener != null) {
                    unregisterListener.onUnRegisterSuccess();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if(unregisterListener != null) {
                    unregisterListener.onUnRegisterFail();
                }
            }
        });

        // Runs right after the request is sent, not in its callback, so local ids are removed
        // whatever the server answers.
        clearRegisterId();
    }

    /**
     * 消息已读
     */
    public void readMessage(List<String> msgIds, final PushReadMessageListener readMessageListener) {
        PushLog.d("PushHelper, readMessage called");

        // A null or empty list is reported as a failure with "msgId is empty" and nothing is sent.
        if (msgIds == null || msgIds.size() == 0) {
            if (readMessageListener != null) {
                readMessageListener.onReadMessageFail("msgId is empty");
            }
            return;
        }

        try {
            List<Long> convertMessageIds = new ArrayList<>();
            for (String msgId : msgIds) {
                // Each id is trimmed and parsed, e.g. " 42 " becomes 42L; a non-numeric or null id
                // throws, the catch below reports the exception message, and no request is sent.
                convertMessageIds.add(Long.parseLong(msgId.trim()));
            }

            // getRegisterId() falls back to the persisted id when the field is empty.
            ReadMessage readMessage = new ReadMessage(convertMessageIds, getRegisterId());
            mPushRepository.readMessage(readMessage, new PushRepository.ValueCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    if (readMessageListener != null) {
                        readMessageListener.onReadMessage();
                    }

                }

                @Override
                public void onFailure(String errorMessage) {
                    if(readMessageListener != null) {
                        readMessageListener.onReadMessageFail(errorMessage);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            if(readMessageListener != null) {
                readMessageListener.onReadMessageFail(t.getMessage());
            }
        }
    }

    /**
     * 查询所有消息
     */
    public void getAllMessage(boolean isHistory, Long maxMessageId, final PushGetMessageListener getMessageListener) {
        PushLog.d("PushHelper, getAllMessage called history="+isHistory+" messageId="+maxMessageId);

        // maxMessageId is passed through as given, null included; isHistory selects the kind of
        // query on the server side.
        GetMessage getMessage = new GetMessage(isHistory, getRegisterId(), maxMessageId);

        mPushRepository.getMessage(getMessage, new PushRepository.ValueCallback<List<PushMessage>>() {
            @Override
            public void onSuccess(List<PushMessage> pushMessages) {
                if (getMessageListener != null) {
                    getMessageListener.onGetAllMessage(pushMessages);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (getMessageListener != null) {
                    getMessageListener.onGetMessageFail();
                }
            }
        });
    }

    /**
     * 设置角标
     */
    public void setServerBadge(int badgeNumber, final SetBadgeListener setBadgeListener) {
        PushLog.d("PushHelper, setServerBadge called badge="+badgeNumber);

        // Only negative counts are rejected locally; 0 is sent to the server like any other value.
        if (badgeNumber < 0) {
            if (setBadgeListener != null) {
                setBadgeListener.onSetBadgeFail("请输入合法数字");
            }
            return;
        }

        SetBadge setBadge = new SetBadge(getRegisterId(), badgeNumber);
        mPushRepository.setBadge(setBadge, new PushRepository.ValueCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (setBadgeListener != null) {
                    setBadgeListener.onSetBadge();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if(setBadgeListener != null) {
                    setBadgeListener.onSetBadgeFail(errorMessage);
                }
            }
        });
    }

    /**
     * 获取角标
     */
    public void getServerBadge(final GetBadgeListener getBadgeListener) {
        PushLog.d("PushHelper, getServerBadge called");

        mPushRepository.getBadge(getRegisterId(), new PushRepository.ValueCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (getBadgeListener != null) {
                    getBadgeListener.onGetBadge(integer);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if(getBadgeListener != null) {
                    getBadgeListener.onGetBadgeFail(errorMessage);
                }
            }
        });
    }

    public void receiptMessage(String msgID, String traceId, int status, String pushBrand){
        PushLog.d("PushHelper, receiptMessage called msgId="+msgID+" brandTraceId="+traceId+" receiptType="+status+" brand="+pushBrand);
        // A null callback is passed, so the receipt result never reaches the caller.
        mPushRepository.receiptMessage(msgID, traceId, status, pushBrand, null);
    }

    /**
     * 获取注册id
     */
    public String getRegisterId() {
        // Empty means null or ""; after the DataManager lookup the field holds whatever was
        // stored, which may still be empty.
        if (TextUtils.isEmpty(mZPushRegisterId)) {
            mZPushRegisterId = DataManager.getInstance().getString(KEY_REGISTER_ID);
        }
        return mZPushRegisterId;
    }

    public String getUserId() {
        // Same lazy fallback as getRegisterId, using the USER_ID key.
        if(TextUtils.isEmpty(mUserId)) {
            mUserId = DataManager.getInstance().getString(USER_ID);
        }
        return mUserId;
    }

    public PushListener getPushListener() {
        return mPushListener;
    }

    /**
     * Each callback ignores its context argument; sendBroadcast uses the context from PushManager
     * instead.
     */
    private final PushListener mPushListener = new PushListener() {
        @Override
        public void onMessage(Context context, PushNotificationMessage notificationMessage) {
            //透传消息回调
            sendBroadcast(notificationMessage, "onMessage");
        }

        @Override
        public void onNotifyMessageOpened(Context context, PushNotificationMessage notificationMessage) {
            //通知栏消息点击回调
            sendBroadcast(notificationMessage, "onNotifyMessageOpened");
        }

        @Override
        public void onNotifyMessageArrived(Context context, PushNotificationMessage notificationMessage) {
            //通知栏消息推送达成回调
            sendBroadcast(notificationMessage, "onNotifyMessageArrived");
        }
    };

    public void requestOppoNotificationPermission() {
        // Does nothing unless the vendor channel chosen in the constructor is OppoPush.
        if (mChannelPush != null && mChannelPush instanceof OppoPush) {
            PushLog.d("PushHelper, requestOppoNotificationPermission called");
            ((OppoPush)mChannelPush).requestOppoNotificationPermission();
        }
    }

    /**
     * Memory and storage are both cleared; clearing only the fields would let getRegisterId and
     * getUserId reload the old values.
     */
    private void clearRegisterId() {
        mUserId = null;
        mZPushRegisterId = null;
        DataManager.getInstance().remove(USER_ID);
        DataManager.getInstance().remove(KEY_REGISTER_ID);
    }

    private PushRegister createPushRegister(String userId, String pushBrand, String pushRegId,
                                            String jpushRegId, List<String> tags) {
        PushRegister pushRegister = new PushRegister();
        pushRegister.userId = userId;
        pushRegister.tags = tags;

        Map<String, String> brandRegIdMap = new HashMap<>();
        // The vendor pair wins as the primary brand when both parts are non-empty; otherwise MQTT,
        // then JPush. Example: brand "huawei", vendor id "abc", JPush id "j1", MQTT off gives
        // pushBrand "huawei", pushRegId "abc" and the map {huawei=abc, jpush=j1}.
        if (!TextUtils.isEmpty(pushBrand) && !TextUtils.isEmpty(pushRegId)) {
            pushRegister.pushBrand = pushBrand;
            pushRegister.pushRegId = pushRegId;
            brandRegIdMap.put(pushBrand, pushRegId);
        } else if (PushManager.getInstance().isMqttPushEnable()) {
            pushRegister.pushBrand = "mqtt";
            pushRegister.pushRegId = "";
        } else if (!TextUtils.isEmpty(jpushRegId)) {
            pushRegister.pushBrand = "jpush";
            pushRegister.pushRegId = jpushRegId;
        }

        // MQTT takes precedence over JPush here as well: with MQTT on, no JPush entry is added.
        // With neither a vendor pair nor MQTT nor a JPush id, the brand fields stay unset and the
        // map is empty.
        if (PushManager.getInstance().isMqttPushEnable()) {
            brandRegIdMap.put("mqtt", "");
        } else if (!TextUtils.isEmpty(jpushRegId)) {
            brandRegIdMap.put("jpush", jpushRegId);
        }

        pushRegister.brandRegId = brandRegIdMap;

        return pushRegister;
    }
}
