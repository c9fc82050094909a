/*
 * Singleton collector that reads the system screen brightness setting and stores it under
 * SCREEN_BRIGHTNESS.
 */
package com.brivitro.gather.api;

import android.provider.Settings;

import com.brivitro.gather.base.BaseDeviceInfoGather;

/**
 * 描述：获取屏幕亮度
 */
public class ScreenInfoGather extends BaseDeviceInfoGather {

    /**
     * 屏幕亮度(0-255)
     */
    public static final String SCREEN_BRIGHTNESS = "screen_brightness";

    private static ScreenInfoGather instance;

    private ScreenInfoGather() {
    }

    public static ScreenInfoGather getInstance() {
        // Created lazily on the first call, with the class lock taken only while instance is still
        // null.
        if (instance == null) {
            synchronized (ScreenInfoGather.class) {
                if (instance == null) {
                    instance = new ScreenInfoGather();
                }
            }
        }
        return instance;
    }

    @Override
    protected void doCollectAutomatically() {
        // -1 when the system has no brightness setting
        int brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        // Stored even when it is -1, so readers must treat -1 as no value.
        put(SCREEN_BRIGHTNESS, brightness);
    }
}
