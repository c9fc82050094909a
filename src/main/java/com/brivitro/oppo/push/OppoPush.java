/*
 * Registers this push channel with HeytapPushManager, reading the app key and secret from the
 * application's manifest meta-data, and forwards the registration id to the shared PushManager
 * once the callback reports success.
 */
package com.brivitro.oppo.push;

import android.app.Application;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.BasePush;
import com.brivitro.framework.push.base.utils.ApplicationUtil;

/**
 * OPPO(一加)推送通道
 */
public class OppoPush extends BasePush {

    public OppoPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.d("OppoPush, init called");
        // init must come before register.
        HeytapPushManager.init(mApplication, isDebug);
        HeytapPushManager.register(mApplication, ApplicationUtil.getMetaData(mApplication, "oppo_app_key"),
                ApplicationUtil.getMetaData(mApplication, "oppo_app_secret"), new ICallBackResultService() {
                    @Override
                    public void onRegister(int responseCode, String registerID) {
                        PushLog.d("OppoPush, onRegister code=" + responseCode + " registerID=" + registerID);
                        // Only a zero response code with a non-empty id is forwarded; other
                        // results are only logged.
                        if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
                            PushManager.getInstance().setRegistrationIdForOppo(registerID);
                        }
                    }
                });
        // Returns true as soon as registration is started; its outcome arrives later through the
        // callback.
        return true;
    }

    /**
     * 请求通知权限
     */
    public void requestOppoNotificationPermission() {
        HeytapPushManager.requestNotificationPermission();
    }
}
