/*
 * Default-order handler that installs LeakCanary, but only when both checks below pass.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.tinyset.TinySet;

/**
 * <p>
 * Description: LeakCanary初始化
 */
@AppInit
public class LeakCanaryInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        DevSettings settings = TinySet.get(DevSettings.class);
        // The developer setting is checked first; when it is off, nothing else runs.
        if (!settings.enable_leak_canary)
        {
            return;
        }
        // Only the DEV environment installs it; every other environment value falls to default and
        // does nothing.
        switch (EnvConfig.env)
        {
            case DEV:
                XLog.d(TAG, "初始化LeakCanary");
                LeakCanary.install(application);
                break;
            default:
                break;
        }
    }
}
