/*
 * Push channel that registers with the Xiaomi push client, using the values
 * ApplicationUtil.getMetaData returns for the keys xiaomi_app_id and xiaomi_app_key.
 */
package com.brivitro.xiaomi.push;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.base.BasePush;
import com.brivitro.framework.push.base.utils.ApplicationUtil;

/**
 * 小米推送通道: 注册结果及消息由XiaomiBroadcastReceiver接收
 */
public class XiaomiPush extends BasePush {

    public XiaomiPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.d("XiaomiPush, init called");
        MiPushClient.registerPush(mApplication, ApplicationUtil.getMetaData(mApplication, "xiaomi_app_id"),
                ApplicationUtil.getMetaData(mApplication, "xiaomi_app_key"));
        // Returns true without waiting for any registration result.
        return true;
    }
}
