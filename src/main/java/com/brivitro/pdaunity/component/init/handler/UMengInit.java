/*
 * Default-order handler that initializes the UMeng component with the application. It logs before
 * and after, so the log shows whether the call returned.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.umeng.UMeng;

/**
 * <p>
 * Description: UMeng初始化
 */
@AppInit
public class UMengInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化UMeng");
        UMeng.init(application);
        XLog.d(TAG, "初始化UMeng完成");
    }
}
