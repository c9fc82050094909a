/*
 * Keeps one shared Handler and forwards posts to it, so callers can schedule Runnables without
 * holding their own Handler; init must run first, since every post method calls the stored Handler
 * directly.
 */
package com.brivitro.pdaunity.component.utils;

import android.os.Handler;

/**
 * 统一通过Handler投递任务
 *
 */
public class SafeHandler {
    private static SafeHandler mInstance;
    private Handler mHandler;

    public static SafeHandler getInstance() {
        // The class lock makes concurrent first calls share a single instance.
        synchronized (SafeHandler.class) {
            if (mInstance == null) {
                mInstance = new SafeHandler();
            }
        }
        return mInstance;
    }

    /**
     * Calling init again redirects all later posts to the new Handler.
     */
    public void init(Handler handler) {
        this.mHandler = handler;
    }

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return mHandler.postAtTime(r, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }
}
