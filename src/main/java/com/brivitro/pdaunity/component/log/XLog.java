/*
 * Wraps android.util.Log behind one static switch. While DEBUG is false, every method returns 0
 * without logging; otherwise it forwards to the matching Log call and returns that call's result.
 * The switch is shared by all callers, so setDebug changes logging across the whole process.
 */
package com.brivitro.pdaunity.component.log;

import android.util.Log;

public class XLog {

    /**
     * Starts true, so logging stays on until setDebug(false) is called.
     */
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static int v(String tag, String msg) {
        if (!DEBUG) {
            return 0;
        }
        return Log.v(tag, msg);
    }

    public static int d(String TAG, String msg) {
        if (!DEBUG) {
            return 0;
        }
        return Log.d(TAG, msg);
    }

    public static int d(String TAG, String formatMsg, Object... objs) {
        if (!DEBUG) {
            return 0;
        }
        // String.format runs only when logging is on, so formatting costs nothing when disabled; a
        // format string that does not match objs throws IllegalFormatException.
        return Log.d(TAG, String.format(formatMsg, objs));
    }

    public static int e(String TAG, String msg) {
        if (!DEBUG) {
            return 0;
        }
        return Log.e(TAG, msg);
    }

    public static int e(String TAG, String formatMsg, Object... objs) {
        if (!DEBUG) {
            return 0;
        }
        return Log.e(TAG, String.format(formatMsg, objs));
    }

    public static int e(String TAG, String msg, Throwable tr) {
        if (!DEBUG) {
            return 0;
        }
        return Log.e(TAG, msg, tr);
    }

    public static int w(String TAG, String msg) {
        if (!DEBUG) {
            return 0;
        }
        return Log.w(TAG, msg);
    }

    public static int i(String TAG, String msg) {
        if (!DEBUG) {
            return 0;
        }
        return Log.i(TAG, msg);
    }
}
