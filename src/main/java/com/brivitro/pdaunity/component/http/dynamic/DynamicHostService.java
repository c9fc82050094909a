/*
 * Drives DynamicHostManager.startWork on the main thread. Each start request cancels any pending
 * run and runs it at once. The runnable then reposts itself, and onDestroy cancels whatever run is
 * still pending.
 */
package com.brivitro.pdaunity.component.http.dynamic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 动态域名服务: 启动时获取一次动态域名, 之后每 30 分钟刷新一次, 停止服务时结束
 */
public class DynamicHostService extends Service {

    /** 刷新间隔 */
    private static final long INTERVAL = 30 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mWork = new Runnable() {
        @Override
        public void run() {
            DynamicHostManager.getInstance().startWork();
            // Reposting after startWork returns spaces runs 1,800,000 ms from the end of one run
            // to the start of the next.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 重复启动只重新排一次, 不叠加
        mHandler.removeCallbacks(mWork);
        mHandler.post(mWork);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mWork);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
