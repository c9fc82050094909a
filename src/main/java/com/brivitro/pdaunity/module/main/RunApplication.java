/*
 * Application subclass whose exit hook closes the assistant and login-event managers and stops the
 * dynamic host service. It then runs the base class's own exit work. InitActivity reads and sets
 * an inherited isInit flag through this class to record that startup init has finished in this
 * process.
 */
package com.brivitro.pdaunity.module.main;

import android.content.Context;
import android.content.Intent;

import com.brivitro.pdaunity.base.SupportApplication;
import com.brivitro.pdaunity.component.event.login.LoginEventManage;
import com.brivitro.pdaunity.component.http.dynamic.DynamicHostService;
import com.brivitro.pdaunity.component.support.assistant.AssistantManager;

/**
 * Run模块自定义Application
 */
public class RunApplication extends SupportApplication {

    private String TAG = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onContinueCreate() {

    }

    @Override
    public void onExit() {
        // This cleanup runs before super.onExit, so the base class's exit steps come last.
        AssistantManager.getInstance().close();
        LoginEventManage.getInstance().close();
        stopService(new Intent(RunApplication.this, DynamicHostService.class));

        super.onExit();
    }
}
