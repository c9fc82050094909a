/*
 * Default-order handler that starts Stetho with default settings, but only when developer settings
 * enable it.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.tinyset.TinySet;

/**
 * <p>
 * Description: Stetho初始化
 */
@AppInit
public class StethoInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        DevSettings settings = TinySet.get(DevSettings.class);
        // A disabled setting returns before the environment is even read.
        if (!settings.enable_stetho)
        {
            return;
        }
        // DEV and FAT both initialize; any other environment skips.
        switch (EnvConfig.env)
        {
            case DEV:
            case FAT:
                XLog.d(TAG, "初始化Stetho");
                Stetho.initializeWithDefaults(application);
                break;
            default:
                break;
        }
    }
}
