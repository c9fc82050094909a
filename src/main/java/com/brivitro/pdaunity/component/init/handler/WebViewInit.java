/*
 * Starts the X5 WebView core at start-up. It first enables the speedy class loader through the TBS
 * settings map, then begins environment initialisation with a callback that only logs when the
 * view and the core finish. The settings are applied before initX5Environment is called.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.HashMap;

@AppInit(order = 0)
public class WebViewInit implements InitHandler {

    @Override
    public void init(Application application) {
        XLog.d("init", "WebView初始化开始");

        // Sized for the single setting put into it.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                // b is the result flag the SDK reports for view initialisation, logged as is.
                XLog.d("init", "完成WebView初始化: " + b);
            }

            @Override
            public void onCoreInitFinished() {
                XLog.d("init", "完成WebCore初始化");
            }
        };

        QbSdk.initX5Environment(application.getApplicationContext(), cb);
    }
}
