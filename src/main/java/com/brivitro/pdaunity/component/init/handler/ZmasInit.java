/*
 * Initialises the ZMAS framework with the application at start-up, choosing values from
 * EnvConfig.hasDEBUG(). Debug builds pass environment 1 and turn logging and network reporting on.
 * Other builds pass environment 2 and turn both off. The modules value is fixed.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.framework.zmas.ZMAS;
import com.brivitro.framework.zmas.config.ZMASConfig;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;

@AppInit
public class ZmasInit implements InitHandler {

    @Override
    public void init(Application application) {
        ZMAS.init(application,
                new ZMASConfig.Builder()
                        .appKey("YOUR_ZMAS_APP_KEY")
                        .environment(EnvConfig.hasDEBUG() ? 1 : 2)
                        .enableLog(EnvConfig.hasDEBUG())
                        .modules(15)
                        .reportNetwork(EnvConfig.hasDEBUG())
                        .build()
        );

    }
}
