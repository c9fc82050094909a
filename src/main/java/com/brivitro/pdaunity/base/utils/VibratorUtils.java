/*
 * Static wrappers that fetch the Vibrator from an activity on each call, to vibrate once, vibrate
 * by pattern, or stop vibrating.
 */
package com.brivitro.pdaunity.base.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * Description  : 震动工具类
 */
public class VibratorUtils {

    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void vibrate(Activity activity, long[] pattern, int repeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds; repeat is the index to loop
        // from, or -1 to play the pattern once.
        vib.vibrate(pattern, repeat);
    }

    public static void virateCancle(Activity activity) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }

}
