/*
 * Runs app startup work in a background service. start queues an intent, and onHandleIntent does
 * the rest: it scans the handler package for annotated classes, registers them in the shared
 * InitPool, runs them by priority, then broadcasts how many milliseconds it took. Each queued
 * intent repeats the whole sequence on the IntentService worker thread.
 */
package com.brivitro.pdaunity.component.init;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivitro.pdaunity.component.init.engine.InitPool;
import com.brivitro.pdaunity.component.init.engine.InitProcessor;

/**
 * <p>
 * Description: 用来执行初始化的Service
 */
public class StartService extends IntentService
{
    private static final String TAG = "StartService";

    private static final String ACTION_INIT_APP = "com.brivitro.pdaunity.service.INIT";

    /**
     * Package given to the scanner. It is the package the handler classes live in, so a handler
     * placed elsewhere is not found.
     */
    private static final String HANDLER_SCAN_PACKAGE_NAME = "com.brivitro.pdaunity.component.init.handler";


    public StartService()
    {
        super("StartService");
    }

    public static void start(Context context)
    {
        Log.d(TAG, "启动 StartService pid = " + android.os.Process.myPid());
        Intent intent = new Intent(context, StartService.class);
        intent.setAction(ACTION_INIT_APP);
        context.startService(intent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG, "onCreate StartService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        long startTime = System.currentTimeMillis();
        Log.d(TAG, "---------初始化开始----------");
        InitProcessor processor = new InitProcessor();
        // Registration must finish before execute, because execute only runs what the pool already
        // holds.
        processor.process(getApplicationContext(), HANDLER_SCAN_PACKAGE_NAME);
        InitPool.getInstance().execute(getApplication());
        long costTime = System.currentTimeMillis() - startTime;
        Log.d(TAG, "初始化完成,累计耗时:" + costTime);
        Log.d(TAG, "---------初始化结束---------");

        sendCompleteBroadcast(costTime);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "onDestroy StartService");
    }

    /**
     * 发送初始化完成广播
     */
    private void sendCompleteBroadcast(long costTime)
    {
        // Listeners read the duration in milliseconds from the long extra named extra_cost_time.
        Intent intent = new Intent("com.brivitro.watch.pda.broadcast.start_service");
        intent.putExtra("extra_cost_time", costTime);
        sendBroadcast(intent);
    }
}
