/*
 * Order-8 handler that initializes Spring with a configuration built from builder defaults. It
 * shares order 8 with SystemInit, so both run after the order-9 and higher handlers.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.android.spring.Spring;
import com.brivitro.android.spring.SpringConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;

/**
 * <p>
 * Description: Spring初始化
 */
@AppInit(order = 8)
public class SpringInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化Spring");
        SpringConfig springConfig = new SpringConfig.Builder().build();
        Spring.getInstance().init(application, springConfig);
    }
}
