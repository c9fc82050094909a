/*
 * Keeps a server-aligned clock from a stored gap between a server timestamp and the time since
 * boot, so later readings ignore changes to the device clock.
 */
package com.brivitro.pdaunity.component.utils;

import android.os.SystemClock;

/**
 * @desc 时间管理器
 */
public class TimeManager {

    private static final String TAG = "TimeManager";
    private static TimeManager mInstance = null;
    /**
     * 系统启动到现在的时间与服务器同步时间的差异
     */
    private long mDiffTime;

    public static TimeManager getInstance() {
        synchronized (TimeManager.class) {
            if (mInstance == null) {
                mInstance = new TimeManager();
            }
        }
        return mInstance;
    }

    /**
     * 记录服务器当前时间
     *
     * @param serTime 服务器当前时间
     */
    public void setTime(long serTime) {
        // E.g. server time 5,000,000 at 2,000 ms since boot stores 4,998,000; 1,000 ms later
        // getTime gives 5,001,000.
        mDiffTime = serTime - SystemClock.elapsedRealtime();
    }

    /**
     * 获取当前时间
     *
     * @return 时间
     */
    public long getTime() {
        // A zero gap is treated as unset and falls back to the device wall clock.
        if (mDiffTime == 0) {
            return System.currentTimeMillis();
        } else {
            return SystemClock.elapsedRealtime() + mDiffTime;
        }
    }


}
