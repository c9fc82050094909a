/*
 * Runs at app start-up as an init handler with order 9, starting the push service with the
 * application and logging before and after.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.jpush.JPush;
import com.brivitro.pdaunity.component.log.XLog;

/**
 消息推送
 */
@AppInit(order = 9)
public class JPushInit implements InitHandler {

    @Override
    public void init(Application application) {
        XLog.d("init", "初始化ZPush");
        JPush.init(application);
        XLog.d("init", "初始化ZPush完成");
    }
}
