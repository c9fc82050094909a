/*
 * Wraps the system Vibrator in a lazily created, unsynchronized singleton; init must run before
 * any vibrate or cancel call, or mVibrator is null.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * @desc 手机震动
 */
public class VibratorManager {

    private static VibratorManager mInstance = null;

    private Vibrator mVibrator;


    public static VibratorManager getInstance() {
        if (mInstance == null) {
            mInstance = new VibratorManager();
        }
        return mInstance;
    }

    public void init(Context context) {

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    // 短震 600毫秒
    public void shortVibrator() {

        // One continuous pulse of 600 ms; longVibrator uses 1200 ms.
        mVibrator.vibrate(600);
    }

    // 长震
    public void longVibrator() {

        mVibrator.vibrate(1200);
    }


    public void cancel() {

        mVibrator.cancel();
    }
}
