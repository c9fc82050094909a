/*
 * Startup handler with the default order 0 that initializes the Baidu component with the
 * application. It runs after every handler with a positive order.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.baidu.Baidu;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;

/**
 * <p>
 * Description: Baidu初始化
 */
@AppInit
public class BaiduInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化Baidu");
        Baidu.getInstance().init(application);
    }
}
