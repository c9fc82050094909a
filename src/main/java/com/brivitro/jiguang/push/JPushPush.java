/*
 * Sets the JPush debug mode, initializes the SDK and forwards any existing registration id to
 * PushManager, all on the caller's thread.
 */
package com.brivitro.jiguang.push;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.BasePush;

/**
 * 极光推送通道(默认通道): 初始化SDK, 拿到registrationId后交给PushManager
 */
public class JPushPush extends BasePush {

    public JPushPush(Application application, boolean isDebug) {
        super(application, isDebug);
    }

    @Override
    public boolean init() {
        PushLog.d("JPushPush, init called");
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(mApplication);
        String registrationId = JPushInterface.getRegistrationID(mApplication);
        // When the id is empty nothing is forwarded here, and init still returns true.
        if (!TextUtils.isEmpty(registrationId)) {
            PushManager.getInstance().setRegistrationIdForJPush(registrationId);
        }
        return true;
    }
}
