/*
 * Debug logging for the device drivers, switched by a public static flag.
 */
package com.brivitro.pda.device.api;

import android.util.Log;

/**
 * 设备驱动日志
 */
public class LogHelper {

    /**
     * Public and mutable, so any code can turn logging off for all drivers.
     */
    public static boolean debug = true;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
