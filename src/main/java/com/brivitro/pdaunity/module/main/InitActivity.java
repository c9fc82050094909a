/*
 * Drives app startup behind a splash fragment and opens the login screen only after two things are
 * done. A subclass must set isRequestPermissionFinish, and the init service must send its
 * completion broadcast. The broadcast carries the init time, and only the rest of SPLASH_TIME is
 * waited, so the splash lasts about SPLASH_TIME in total. If the application is already
 * initialized, startInit waits the full splash time instead. Delayed entry is posted on a Handler
 * whose callbacks onDestroy clears, along with unregistering the receiver.
 */
package com.brivitro.pdaunity.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.brivitro.pdaunity.component.init.StartService;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.module.main.frame.SplashFragment;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

/**
 * description: APP初始化
 */

public class InitActivity extends FrameActivity {

    private static final String TAG = "InitActivity";

    /**
     * Splash duration in milliseconds; it is also the threshold that the reported init cost is
     * compared against.
     */
    private static final long SPLASH_TIME = 2000L;

    /** 是否权限请求完成 */
    protected boolean isRequestPermissionFinish = false;

    private InitBroadcastReceiver mInitBroadcastReceiver;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before startInit can launch the init service, so the service's
        // completion broadcast always has a receiver.
        registerInitBroadcastReceiver();
        replaceFragment(SplashFragment.class);
    }

    /**
     * 页面统计-页面进入
     */
    @Override
    protected void onResume() {
        super.onResume();
        UMeng.onResume(this);
    }

    /**
     * 页面统计-页面退出
     */
    @Override
    protected void onPause() {
        super.onPause();
        UMeng.onPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed entry so it cannot open the login screen or call finish after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        unregisterInitBroadcastReceiver();
    }

    /**
     * 启动初始化
     */
    protected void startInit() {
        Log.d("app","启动初始化Service");
        // isInit is set by the broadcast receiver, so a later start in the same process skips the
        // service and only waits out the splash.
        if (((RunApplication) getApplication()).isInit) {
            delayedEnter();
        } else {
            StartService.start(getApplication());

        }
    }

    /** 进入登录页面 */
    private void enter() {

            Settings setting = TinySet.get(Settings.class);
            // Marks the next login as a first login before the login screen is opened.
            setting.first_login = true;
            TinySet.set(setting);

        ZRouter.getInstance().build("com.brivitro.pdaunity.module.main.frame.login.LoginActivity").jump();

        finish();
        overridePendingTransition(-1,android.R.anim.slide_out_right);
    }

    /** 延迟进入<br>启动页停留一段时间 */
    protected void delayedEnter() {
        delayedEnter(SPLASH_TIME);
    }

    /**
     * 延迟进入
     *
     * @param time 延迟时间(毫秒)
     */
    private void delayedEnter(long time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enter();
            }
        }, time);
    }

    /** 注册初始化广播接收器 */
    private void registerInitBroadcastReceiver() {
        mInitBroadcastReceiver = new InitBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivitro.watch.pda.broadcast.start_service");
        registerReceiver(mInitBroadcastReceiver, intentFilter);
    }
    /** 注销初始化广播接收器 */
    private void unregisterInitBroadcastReceiver() {
        if (mInitBroadcastReceiver == null) {
            return;
        }
        unregisterReceiver(mInitBroadcastReceiver);
    }



    /** 初始化广播接收器 */
    private final class InitBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.brivitro.watch.pda.broadcast.start_service".equals(intent.getAction())) {
                //初始化耗时
                long costTime = intent.getLongExtra("extra_cost_time", 0);
                XLog.d(TAG, "APP初始化时间 = %d", costTime);
                ((RunApplication) getApplication()).isInit = true;
                // For example, an init of 500 ms waits 2000 − 500 = 1500 ms more, and an init of
                // 2500 ms enters at once. If permissions are not finished, neither branch runs,
                // and entry is left to startInit, which then sees isInit set.
                if (costTime < SPLASH_TIME && isRequestPermissionFinish) {
                    delayedEnter(SPLASH_TIME - costTime);
                }
                if (costTime >= SPLASH_TIME && isRequestPermissionFinish) {
                    enter();
                }
            }

        }
    }
}
