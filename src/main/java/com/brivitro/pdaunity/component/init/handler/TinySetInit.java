/*
 * Order-10 handler that initializes TinySet with the application context and a PDAEncrypt instance
 * as its encrypt setting.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.encrypt.PDAEncrypt;
import com.brivitro.tinyset.TinySet;
import com.brivitro.tinyset.TinySetConfig;

/**
 * <p>
 * Description: 初始化TinySet
 */
@AppInit(order = 10)
public class TinySetInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化TinySet");
        // Handlers at order 9 and below read settings through TinySet, and the pool's descending
        // sort runs them after this one.
        TinySetConfig config = new TinySetConfig.Builder()
                .setContext(application)
                .setEncrypt(new PDAEncrypt())
                .build();

        TinySet.getInstance().init(config);
    }
}
