/*
 * Holds one process-wide Application in a static field; getApplication returns null until
 * setApplication has been called.
 */
package com.brivitro.framework.tools;

import android.app.Application;

/**
 * 推送框架共用的应用上下文，由 PushManager.init 设置
 */
public class Util {

    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
