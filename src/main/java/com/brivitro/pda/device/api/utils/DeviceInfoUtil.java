/*
 * Gives a device identifier for the current device.
 */
package com.brivitro.pda.device.api.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    /**
     * 设备唯一标识：系统的 ANDROID_ID，取不到时用序列号
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to Build.SERIAL when ANDROID_ID comes back null or empty.
        if (TextUtils.isEmpty(id)) {
            id = Build.SERIAL;
        }
        return id;
    }
}
