/*
 * Static wrappers around one DeviceManager created at class load, used to read the device id, set
 * the system clock and switch the home key and status bar on or off.
 */
package com.brivitro.pda.device.urovo.utils;

import android.device.DeviceManager;

public class DeviceTool {

    private static DeviceManager deviceManager = new DeviceManager();

    public static String getDeviceId() {
        return deviceManager.getDeviceId();
    }

    public static void setSystemTime(long time) {
        // Zero and negative times are ignored, so the clock changes only for a positive value.
        if (time > 0) {
            deviceManager.setCurrentTime(time);
        }
    }

    // 设置是否允许 home键可用
    public static void enableHomeKey(boolean enable) {
        deviceManager.enableHomeKey(enable);
    }

    // 设置是否允许 状态栏显示
    public static void enableStatusBar(boolean enable) {
        deviceManager.enableStatusBar(enable);
    }
}
