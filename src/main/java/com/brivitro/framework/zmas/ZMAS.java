/*
 * Stores the config in a static field and hands the application and config to the CatManager
 * singleton; getConfig returns null until init runs.
 */
package com.brivitro.framework.zmas;

import android.app.Application;

import com.brivitro.framework.zmas.cat.CatManager;
import com.brivitro.framework.zmas.config.ZMASConfig;

/**
 * 移动端监控入口: 初始化后, 页面, 事件, 性能和崩溃经 CatManager 记录并上报监控服务
 */
public class ZMAS {

    private static ZMASConfig sConfig;

    public static void init(Application application, ZMASConfig config) {
        sConfig = config;
        CatManager.getInstance().init(application, config);
    }

    public static ZMASConfig getConfig() {
        return sConfig;
    }
}
