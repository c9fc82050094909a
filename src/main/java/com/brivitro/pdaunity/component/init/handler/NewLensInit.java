/*
 * Starts the performance-monitoring agent at app start-up, choosing the debug or release license
 * key from EnvConfig.hasDEBUG(). Unlike JPushInit, the AppInit annotation here sets no order.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.networkbench.agent.impl.NBSAppAgent;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;

@AppInit
public class NewLensInit implements InitHandler {

    @Override
    public void init(Application application) {
        XLog.d("init", "初始化NewLens");
        // The two branches differ only in the key, and both start the agent in the same
        // application.
        if (EnvConfig.hasDEBUG()) {
            NBSAppAgent.setLicenseKey("YOUR_NEWLENS_DEBUG_LICENSE_KEY").startInApplication(application);
        } else {
            NBSAppAgent.setLicenseKey("YOUR_NEWLENS_RELEASE_LICENSE_KEY").startInApplication(application);
        }
        XLog.d("init", "初始化NewLens完成");
    }
}
