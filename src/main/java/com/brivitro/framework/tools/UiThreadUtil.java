/*
 * Runs tasks on the main thread through one shared main-looper Handler, either at once or after a
 * delay.
 */
package com.brivitro.framework.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class UiThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行
     */
    public static void runOnUiThread(Runnable runnable, int delayMillis) {
        // This overload always posts, even when the caller is already on the main thread, so the
        // task never runs inline.
        sHandler.postDelayed(runnable, delayMillis);
    }
}
