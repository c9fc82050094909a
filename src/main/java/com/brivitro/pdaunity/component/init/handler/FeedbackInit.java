/*
 * Default-order handler that initializes the feedback SDK with one of two key pairs. The pair is
 * chosen by whether EnvConfig reports a debug build.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;

/**
 * <p>
 * Description: 反馈初始化
 */
@AppInit
public class FeedbackInit implements InitHandler
{
    /**
     * Development pair, used when hasDEBUG returns true.
     */
    private static final String APP_KEY_DEV = "YOUR_DEV_APP_KEY";
    private static final String APP_SECRET_DEV = "YOUR_DEV_APP_SECRET";

    /**
     * Production pair, used in every other case.
     */
    private static final String APP_KEY_PRO = "YOUR_PRO_APP_KEY";
    private static final String APP_SECRET_PRO = "YOUR_PRO_APP_SECRET";

    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化Feedback");
        if (EnvConfig.hasDEBUG())
        {
            FeedbackAPI.init(application, APP_KEY_DEV, APP_SECRET_DEV);
        }
        else
        {
            FeedbackAPI.init(application, APP_KEY_PRO, APP_SECRET_PRO);
        }
        XLog.d(TAG, "初始化Feedback完成");
    }
}
