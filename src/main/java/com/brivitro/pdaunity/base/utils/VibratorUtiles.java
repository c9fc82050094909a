/*
 * Lazily created single instance that holds the application context and vibrates for a given time.
 * Any failure while vibrating is swallowed.
 */
package com.brivitro.pdaunity.base.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Description  : 震动工具类,注意：依赖Context
 */
public class VibratorUtiles {

    private static VibratorUtiles ourInstance;
    private Context context;

    public static VibratorUtiles getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed on later calls are ignored.
        if (null == ourInstance) {
            ourInstance = new VibratorUtiles(context);
        }
        return ourInstance;
    }

    private VibratorUtiles(Context context) {
        // The application context is stored so a static reference does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public void Vibrate(long milliseconds) {
        try {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);
        } catch (Exception e) {

        }
    }
}
