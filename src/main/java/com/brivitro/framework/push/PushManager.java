/*
 * Serves as the single entry point of a push library. One eagerly created instance holds the
 * Application, the debug flag, the per-transport switches, the notification channels and the badge
 * count. Static fields hold the app credentials and the latest registration ids. init must run
 * first: it stores the Application, reads credentials from manifest meta-data, builds the
 * PushHelper that most public methods delegate to, creates the default channel and starts
 * foreground and network watchers. Those watchers lead into checkPushConnectStatus, and
 * tryStartPushConnect is the caller-driven path to the same MQTT client.
 */
package com.brivitro.framework.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brivitro.framework.push.base.bean.NotifyChannel;
import com.brivitro.framework.push.base.utils.ApplicationUtil;
import com.brivitro.framework.push.listener.GetBadgeListener;
import com.brivitro.framework.push.listener.PushGetMessageListener;
import com.brivitro.framework.push.listener.PushListener;
import com.brivitro.framework.push.listener.PushReadMessageListener;
import com.brivitro.framework.push.listener.PushRegisterListener;
import com.brivitro.framework.push.listener.PushUnregisterListener;
import com.brivitro.framework.push.listener.SetBadgeListener;
import com.brivitro.framework.tools.Util;
import com.brivitro.mqtt.push.MqttManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function:配置及初始化,统一对应用开放接口
 */
public class PushManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private final static PushManager mInstance = new PushManager();

    private Application mContext;//上下文
    private boolean mDebugMode;//是否debug模式
    /**
     * Only stored here and handed out through getMqttReconnectInterval; no unit is defined in this
     * class.
     */
    private int mMqttReconnectInterval = 10;//断线重连间隔
    private PushHelper mPushHelper;//实现一些接口
    public static String APP_NAME;//meta-data中的appName
    public static String APP_KEY;//meta-data中的appId
    public static String SECRET_KEY;//meta-data中的secretKey
    /**
     * Written by setRegistrationIdForJPush; being static, every reader sees the last id set.
     */
    public static String jPushRegisterId;//JPush id
    /**
     * pushBrandRegisterId and pushBrand are overwritten together by each vendor setter, so only
     * the most recently reported vendor is kept.
     */
    public static String pushBrandRegisterId;//厂商 id
    public static String pushBrand;//huawei  oppo xiaomi vivo
    public final static String EXTRA_ACTION_TYPE = "actionType";//消息类型 1-到达 2-透传 3-点击
    public final static String EXTRA_PUSH_MESSAGE = "pushNotificationMessage";//消息的key
    public final static String RECEIVER_ACTION = "com.brivitro.lego.intent.RECEIVE_MESSAGE";//广播名
    private int mBadgeNumber;//手机角标
    private NetworkWatcherReceiver mNetworkWatcherReceiver;//监听网络
    /**
     * Maps a channel's rawId to its channelId; it is filled only on API 26 and above, so it stays
     * empty on older devices.
     */
    private final HashMap<Integer, String> mChannelMap = new HashMap<>();//存放channelId
    /**
     * Every channel passed to addPushChannel is appended here, on any API level and including
     * duplicates.
     */
    private final List<NotifyChannel> mNotifyChannels = new ArrayList<>();//通道详情列表
    /**
     * These three switches keep their values between calls, and the shorter init overloads pass
     * the current values back in. The defaults of true, true and false therefore hold only until a
     * full init changes them.
     */
    private boolean isOppoPushEnable = true;//使用oppo推送
    private boolean isVivoPushEnable = true;//使用vivo推送
    private boolean isMqttPushEnable = false;//使用mqtt推送

    public static PushManager getInstance() {
        return mInstance;
    }

    /**
     * 是否输出日志
     */
    public PushManager enableLog(boolean debugMode) {
        // Sets a static flag on PushLog, so it switches all logging at once. Unlike init's
        // isDebug, it does not choose between debug and release credentials.
        PushLog.debug = debugMode;
        return this;
    }

    /**
     * 修改mqtt重连间隔
     */
    public PushManager setMqttReconnectInterval(int interval) {
        mMqttReconnectInterval = interval;
        return this;
    }

    public int getMqttReconnectInterval() {
        return mMqttReconnectInterval;
    }

    /**
     * 添加通知通道, 使用init时传入的上下文
     *
     * @param notifyChannel 通道类
     */
    public void addPushChannel(NotifyChannel notifyChannel) {
        // Requires init to have run because it reads mContext. Any exception, including one caused
        // by a null context, is caught and printed, and the channel is then not recorded in either
        // collection.
        try {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(notifyChannel.channelId, notifyChannel.channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableVibration(true);
                channel.setVibrationPattern(notifyChannel.vibrationPattern);
                channel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + notifyChannel.rawId), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                // A later channel with the same rawId replaces the earlier channelId in the map.
                mChannelMap.put(notifyChannel.rawId, notifyChannel.channelId);
            }
            mNotifyChannels.add(notifyChannel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认oppo vivo开, mqtt关
     *
     * @param context   上下文
     * @param isDebug   是否debug模式
     */
    public void init(Application context, boolean isDebug) {
        init(context, isDebug, isOppoPushEnable, isVivoPushEnable, isMqttPushEnable);
    }

    /**
     * oppo vivo默认开
     *
     * @param context       上下文
     * @param isDebug       是否debug模式
     * @param enableMqtt mqtt推送
     */
    public void init(Application context, boolean isDebug, boolean enableMqtt) {
        init(context, isDebug, isOppoPushEnable, isVivoPushEnable, enableMqtt);
    }

    /**
     * @param context       上下文
     * @param isDebug       是否debug模式
     * @param enableOppo    oppo推送
     * @param enableVivo    vivo推送
     * @param enableMqtt mqtt推送
     */
    public void init(Application context, boolean isDebug, boolean enableOppo, boolean enableVivo, boolean enableMqtt) {
        PushLog.d("PushManager, init called isDebug=" + isDebug + " enableOppo=" + enableOppo + " enableVivo=" + enableVivo + " enableMqtt=" + enableMqtt);
        try {
            // Stored first because the helper, channel creation and network watcher below all
            // depend on it.
            mContext = context;
            Util.setApplication(context);
            mDebugMode = isDebug;
            //开关
            isOppoPushEnable = enableOppo;
            isVivoPushEnable = enableVivo;
            isMqttPushEnable = enableMqtt;
            // Credentials come from manifest meta-data, and isDebug chooses between the debug and
            // release appId and secretKey entries.
            APP_NAME = ApplicationUtil.getMetaData(context, "zto_push_app_name");
            APP_KEY = ApplicationUtil.getMetaData(context, isDebug ? "zto_push_appId_debug" : "zto_push_appId_release");
            SECRET_KEY = ApplicationUtil.getMetaData(context, isDebug ? "zto_push_secretKey_debug" : "zto_push_secretKey_release");
            // Every delegating method below uses this helper, so it must exist before any of them
            // is called. An exception thrown before this point leaves it unset.
            mPushHelper = new PushHelper(context, isDebug);
            createDefaultChannel();
            //设置前后台监听
            ProcessLifecycle.getInstance().registerActivityLifecycleCallbacks(context, new ProcessLifecycle.AppCallback() {
                @Override
                public void onAppForeground() {
                    PushLog.d("PushManager, onAppForeground");
                    checkPushConnectStatus();
                }

                @Override
                public void onAppBackground() {
                    PushLog.d("PushManager, onAppBackground");
                }
            });
            //设置网路监听
            if (mNetworkWatcherReceiver == null) {
                mNetworkWatcherReceiver = new NetworkWatcherReceiver();
                mNetworkWatcherReceiver.register(mContext, new NetworkWatcherReceiver.NetworkChangedListener() {
                    @Override
                    public void onChanged(String connection) {
                        checkPushConnectStatus();
                    }
                });
            }
        }  catch (Throwable e) {
            // Failures are only printed and logged, so init never throws, and the steps after the
            // failing one are skipped.
            e.printStackTrace();
            PushLog.e("PushManager, init called but error=" + e.getMessage());
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 请求oppo的通知权限
     */
    public void requestOppoNotificationPermission() {
        // Delegates to the helper, so it requires init first.
        mPushHelper.requestOppoNotificationPermission();
    }

    /**
     * 连接服务是否成功
     */
    public boolean isPushConencted() {
        // Reports only the MQTT client's state, whatever transport is switched on.
        return MqttManager.getInstance().isConnected();
    }

    /**
     * 尝试连接, 外部调用需要判断用户是否登录, 若登录则调用
     */
    public void tryStartPushConnect() {
        // Each check returns early, in this order: MQTT switch off, client not initialized, no
        // user id or registration id, already connected. connect is called only when all of them
        // pass.
        if (!isMqttPushEnable()){
            PushLog.d("PushManager, tryStartPushConnect called but mqtt disable");
            return;
        }
        if(!MqttManager.getInstance().isInitialized()){
            PushLog.d("PushManager, tryStartPushConnect called but mqtt not initialized");
            return;
        }
        if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getRegisterId())){
            PushLog.d("PushManager, tryStartPushConnect called but userId or registerId is empty");
            return;
        }
        if (MqttManager.getInstance().isConnected()){
            PushLog.d("PushManager, tryStartPushConnect called but mqtt connected");
            return;
        }
        PushLog.d("PushManager, tryStartPushConnect called");
        MqttManager.getInstance().connect();
    }

    /**
     * 检测是否需要进行连接操作, 当前台/网络变化时调用, 外部不需调用
     */
    private void checkPushConnectStatus() {
        // Unlike tryStartPushConnect, this does not check isInitialized or isConnected. Instead it
        // asks the client whether a connect action should be performed before calling tryConnect.
        if (!isMqttPushEnable()){
            PushLog.d("PushManager, checkPushConnectStatus called but mqtt disable");
            return;
        }
        if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getRegisterId())){
            PushLog.d("PushManager, checkPushConnectStatus called but userId or registerId is empty");
            return;
        }
        // 针对 前台 或 网络变化后 调连接
        if (!MqttManager.getInstance().isDoConenctAction()){
            PushLog.d("PushManager, checkPushConnectStatus called but not perform connect action");
            return;
        }
        PushLog.d("PushManager, checkPushConnectStatus called");
        MqttManager.getInstance().tryConnect();
    }

    public void setRegistrationIdForJPush(String registrationId) {
        PushLog.d("PushManager, setRegistrationIdForJPush called registrationId=" + registrationId);
        // After the id is stored, the helper is told that JPush registration has finished so it
        // can run its follow-up work.
        this.jPushRegisterId = registrationId;
        mPushHelper.doActionAfterJpush();
    }

    public void setRegistrationIdForHuawei(String registrationId) {
        PushLog.d("PushManager, setRegistrationIdForHuawei called registrationId=" + registrationId);
        this.pushBrandRegisterId = registrationId;
        this.pushBrand = "huawei";
    }

    public void setRegistrationIdForOppo(String registrationId) {
        PushLog.d("PushManager, setRegistrationIdForOppo called registrationId=" + registrationId);
        this.pushBrandRegisterId = registrationId;
        this.pushBrand = "oppo";
    }

    public void setRegistrationIdForVivo(String registrationId) {
        PushLog.d("PushManager, setRegistrationIdForVivo called registrationId=" + registrationId);
        this.pushBrandRegisterId = registrationId;
        this.pushBrand = "vivo";
    }

    public void setRegistrationIdForXiaomi(String registrationId) {
        PushLog.d("PushManager, setRegistrationIdForXiaomi called registrationId=" + registrationId);
        this.pushBrandRegisterId = registrationId;
        this.pushBrand = "xiaomi";
    }

    /**
     * 绑定用户id及registerId
     */
    public void register(List<String> extraTags, PushRegisterListener listener) {
        PushLog.d("PushManager, register called");
        // The caller's listener is wrapped so that a successful registration first calls
        // requestOppoNotificationPermission and then forwards the id. A null listener is
        // tolerated, and getUserId then returns null.
        mPushHelper.register(extraTags, new PushRegisterListener() {

            @Override
            public void onRegisterSuccess(String registerId) {
                requestOppoNotificationPermission();
                if (listener != null){
                    listener.onRegisterSuccess(registerId);
                }
            }

            @Override
            public void onRegisterFail(String errMsg) {
                if (listener != null){
                    listener.onRegisterFail(errMsg);
                }
            }

            @Override
            public String getUserId() {
                if (listener != null){
                    return listener.getUserId();
                }
                return null;
            }
        });
    }

    /**
     * 注销用户, 退出登录需要
     */
    public void unregister() {
        unregister(null);
    }

    /**
     * 注销用户, 退出登录需要
     */
    public void unregister(PushUnregisterListener listener) {
        PushLog.d("PushManager, unregister called");
        mPushHelper.unregister(listener);
    }

    /**
     * 上传角标接口.
     *
     * @param badgeNumber 角标数字
     * @param listener    监听
     */
    public void setServerBadge(int badgeNumber, SetBadgeListener listener) {
        mPushHelper.setServerBadge(badgeNumber, listener);
    }

    @Deprecated
    public void setServerBadge(Integer badgeNumber, SetBadgeListener listener) {
        // A null Integer is reported to the listener as a failure instead of being unboxed, which
        // would throw. A call with a plain int resolves to the int overload above.
        if (badgeNumber == null) {
            if (listener != null)
                listener.onSetBadgeFail("请输入合法数字");
            return;
        }
        setServerBadge(badgeNumber.intValue(), listener);
    }

    /**
     * 获取服务端角标
     *
     * @param listener 监听
     */
    public void getServerBadge(GetBadgeListener listener) {
        mPushHelper.getServerBadge(listener);
    }

    /**
     * 设置桌面角标, 可在页面调用此接口设置
     */
    public void setLocalBadgeNumber(Context context, int num) {
        // The number is kept locally for getLocalBadgeNumber and also passed to JPushInterface to
        // set the launcher badge.
        mBadgeNumber = num;
        JPushInterface.setBadgeNumber(context, num);
    }

    @Deprecated
    public void setBadgeNumber(Context context, int num) {
        setLocalBadgeNumber(context, num);
    }

    public int getLocalBadgeNumber() {
        return mBadgeNumber;
    }

    /**
     * 获取所有消息
     */
    public void getAllMessage(boolean isUnreadOnly, Long lastMsgId, PushGetMessageListener listener) {
        // lastMsgId is a boxed Long, so null is passed through to the helper unchanged.
        mPushHelper.getAllMessage(isUnreadOnly, lastMsgId, listener);
    }

    /**
     * 推送消息已读操作
     */
    public void readMessage(List<String> msgIdLst, PushReadMessageListener listener) {
        mPushHelper.readMessage(msgIdLst, listener);
    }

    /**
     * 上报消息回执
     */
    public void receiptMessage(String messageId, String registerId, int messageType, String applyCrossRegion) {
        mPushHelper.receiptMessage(messageId, registerId, messageType, applyCrossRegion);
    }

    /**
     * oppoPush开关
     */
    public boolean isOppoPushEnable() {
        return isOppoPushEnable;
    }

    /**
     * vivoPush开关
     */
    public boolean isVivoPushEnable() {
        return isVivoPushEnable;
    }

    /**
     * mqtt推送开关
     */
    public boolean isMqttPushEnable() {
        return isMqttPushEnable;
    }

    public boolean isEnableJPush(){
        // JPush counts as enabled exactly when MQTT push is off, so the two are never on together.
        return !isMqttPushEnable();
    }

    /**
     * 是否debug模式
     */
    public boolean isDebugMode() {
        return mDebugMode;
    }

    /**
     * 获取当前登录用户的注册id
     */
    public String getRegisterId() {
        // Both id getters read from the helper and so require init. tryStartPushConnect and
        // checkPushConnectStatus treat an empty or null result as a reason to skip connecting.
        return mPushHelper.getRegisterId();
    }

    /**
     * 获取当前登录用户id
     */
    public String getUserId() {
        return mPushHelper.getUserId();
    }

    /**
     * 获取实现PushRepository子类
     */
    public PushRepository getPushRepository() {
        return mPushHelper.getPushRepository();
    }

    /**
     * 获取实现PushListener
     * 自定义了PushListener可以在此获取
     */
    public PushListener getPushListener() {
        return mPushHelper.getPushListener();
    }

    /**
     * 获取通道映射关系
     */
    public HashMap<Integer, String> getChannelMap() {
        // Returns the internal map itself rather than a copy, so changes made by callers alter
        // what this manager holds.
        return mChannelMap;
    }

    /**
     * 获取通道
     */
    public List<NotifyChannel> getNotifyChannels() {
        // Returns the live list, so callers share it with addPushChannel.
        return mNotifyChannels;
    }

    /**
     * 创建通道
     */
    private void createDefaultChannel() {
        // Runs during init after mContext is set. On API 26 and above it creates the fallback
        // channel with high importance and the system's default sound and vibration; below that it
        // does nothing.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PushNotificationMessage.NOTIFICATION_DEFAULT_CHANNEL_ID, "默认通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
