/*
 * Push logging under one tag: debug messages pass only while the static debug flag is true, and
 * errors always pass.
 */
package com.brivitro.framework.push;

import android.util.Log;

/**
 * 推送日志, debug为false时只输出错误
 */
public class PushLog {
    private static final String TAG = "LegoPush";
    public static boolean debug = false;

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
