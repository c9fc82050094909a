/*
 * Runs a self-rescheduling timer on the main looper. open starts it, stop cancels it, and each run
 * starts an AUTO upload whose listener ignores progress, then schedules the next run. The interval
 * is read from TinySet settings every time schedule runs, so a saved change applies from the next
 * scheduling.
 */
package com.brivitro.pdaunity.component.upload;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.tinyset.TinySet;

/**
 * 自动上传：按设置的间隔（分钟，Settings.auto_upload_interval）定时上传全部待上传数据
 */
public class AutoUploadManager {

    private static final String TAG = "AutoUploadManager";

    /**
     * Main-looper handler, so each run, and the upload call it makes, starts on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by schedule. While it is false, schedule only cancels, so stop and an interval change
     * made while closed do not restart the timer.
     */
    private boolean mOpen;

    private final Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            XLog.d(TAG, "=== 自动上传 ===");
            PDAUploadManager.getInstance().upload(UploadMode.AUTO, new OnUploadListener() {
                @Override
                public void totalSizeChange(int total) {
                }

                @Override
                public void uploadSizeChange(int uploadSize) {
                }

                @Override
                public void failSizeChange(int fail, String reason) {
                }

                @Override
                public void currentChange(int index) {
                }

                @Override
                public void finish() {
                }
            });
            // Rescheduled as soon as upload returns, without waiting for the listener's finish
            // callback.
            schedule();
        }
    };

    /**
     * 开启自动上传
     */
    public void open() {
        mOpen = true;
        schedule();
    }

    /**
     * 停止自动上传
     */
    public void stop() {
        mOpen = false;
        mHandler.removeCallbacks(mUploadRunnable);
    }

    private void schedule() {
        // Removing first keeps at most one pending run. For example, calling open twice still
        // leaves a single timer.
        mHandler.removeCallbacks(mUploadRunnable);
        if (mOpen) {
            // Converts minutes to milliseconds, for example 5 gives 300000 ms; a value of 0 posts
            // the next run with no delay.
            mHandler.postDelayed(mUploadRunnable, getAutoUploadInterval() * 60 * 1000L);
        }
    }

    /**
     * @return 自动上传间隔，分钟
     */
    public int getAutoUploadInterval() {
        return TinySet.get(Settings.class).auto_upload_interval;
    }

    /**
     * 保存自动上传间隔（分钟），已开启时按新间隔重新计时
     */
    public void setAutoUploadInterval(int minute) {
        Settings settings = TinySet.get(Settings.class);
        // The interval is written back to settings before rescheduling, so schedule reads the new
        // value.
        settings.auto_upload_interval = minute;
        TinySet.set(settings);
        schedule();
    }
}
