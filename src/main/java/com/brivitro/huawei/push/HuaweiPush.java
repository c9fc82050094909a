/*
 * Reads the HMS app id from manifest meta-data and fetches a push token on a new thread, off the
 * caller's thread. A non-empty token is passed to PushManager, and failures are only logged.
 */
package com.brivitro.huawei.push;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.BasePush;
import com.brivitro.framework.push.base.utils.ApplicationUtil;

/**
 * 华为推送通道: 取token(子线程), 之后的新token由HuaWeiPushService.onNewToken回调
 */
public class HuaweiPush extends BasePush {

    public HuaweiPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.d("HuaweiPush, init called");
        // A missing meta-data entry gives a null appId, which is passed to getToken unchanged.
        final String appId = ApplicationUtil.getMetaData(mApplication, "com.huawei.hms.client.appid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(mApplication).getToken(appId, "HCM");
                    // Empty tokens are not forwarded.
                    if (!TextUtils.isEmpty(token)) {
                        PushManager.getInstance().setRegistrationIdForHuawei(token);
                    }
                } catch (Exception e) {
                    // The failure is only logged; init has already returned true.
                    PushLog.e("HuaweiPush, getToken failed " + e.getMessage());
                }
            }
        }).start();
        // Returns true as soon as the thread is started, before any token is known.
        return true;
    }
}
