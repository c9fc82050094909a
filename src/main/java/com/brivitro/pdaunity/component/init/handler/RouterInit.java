/*
 * Order-10 handler that initializes the router with the application. It shares its order with
 * TinySetInit, so which of the two runs first follows registration order.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.zrouter.ZRouter;

/**
 * <p>
 * Description: 路由初始化
 */
@AppInit(order = 10)
public class RouterInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化Router");
        ZRouter.getInstance().init(application);
    }
}
