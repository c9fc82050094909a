/*
 * Lazily created singleton holding one scan-enabled flag that starts true; setCanScan logs each
 * new value and then writes the flag.
 */
package com.brivitro.pdaunity.component.event.scan;

import android.util.Log;

/**
 * 扫描状态管理：界面加锁、弹出进度框或过期提示时关闭扫描，解锁后再打开
 */
public class ScanStateManager {
    private static final String TAG = "ScanStateManager";
    private static ScanStateManager mInstance;

    /**
     * Volatile so a write from one thread is seen by other threads without taking a lock.
     */
    private volatile boolean mCanScan = true;

    public static ScanStateManager getInstance() {
        synchronized (ScanStateManager.class) {
            if (mInstance == null) {
                mInstance = new ScanStateManager();
            }
        }
        return mInstance;
    }

    public void setCanScan(boolean canScan) {
        Log.d(TAG, "canScan=" + canScan);
        mCanScan = canScan;
    }
}
