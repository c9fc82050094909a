/*
 * Shared base for push channels: it stores the application and debug flag for subclasses, which
 * put their setup in init and return a boolean result.
 */
package com.brivitro.framework.push.base;

import android.app.Application;

/**
 * 推送通道基类, 子类在init中初始化各自的SDK
 */
public abstract class BasePush {
    protected final Application mApplication;
    protected final boolean isDebug;

    public BasePush(Application application, boolean isDebug) {
        this.mApplication = application;
        this.isDebug = isDebug;
    }

    public abstract boolean init();
}
