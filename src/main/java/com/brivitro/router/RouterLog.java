/*
 * Router logging that stays silent, errors included, while the static debug flag is false.
 */
package com.brivitro.router;

import android.util.Log;

/**
 * 路由日志，debug 由 ZRouter.enableLog 打开
 */
class RouterLog {
    private static final String TAG = "ZRouter";

    static boolean debug = false;

    static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}
