/*
 * Collects hardware facts for reporting: processor name, total RAM, external storage size, screen
 * resolution and the Wi-Fi MAC address. Each getter catches its own failures and returns a
 * fallback string instead of throwing. RAM and screen values rely on the app's ActivityManager
 * knowing a current activity, and sizes are turned into text by MemInfoUtil.convertStorage.
 */
package com.brivitro.pdaunity.component.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * @desc 设备硬件信息（处理器、内存、存储、屏幕、MAC），用于设备信息上报
 */
public class DeviceInfoUtil {

    /**
     * /proc/cpuinfo 第一行冒号后的文本，例如 "Processor : ARMv7 rev 1" 为 "ARMv7 rev 1"；
     * 读不到时为 Build.HARDWARE。
     */
    public static String getCpuName() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String text = br.readLine();
            if (text != null) {
                // Splits at the first colon followed by whitespace, and the limit of 2 keeps any
                // later colons in the name; a first line without such a colon falls through to
                // Build.HARDWARE.
                String[] array = text.split(":\\s+", 2);
                if (array.length == 2) {
                    return array[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached on a read error, an empty file or a first line that could not be split.
        return Build.HARDWARE;
    }

    /**
     * 运行内存总量，例如 "2.0 GB"；取当前界面的 ActivityManager，没有界面时读 /proc/meminfo。
     */
    public static String getRamTotalMemorySize() {
        // This ActivityManager is the app's own class, not android.app.ActivityManager, which is
        // used below for the memory query.
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return MemInfoUtil.getMemTotal();
        }
        android.app.ActivityManager am =
                (android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        // If the system service is missing, info keeps totalMem at 0 and the result is "0 B".
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return MemInfoUtil.convertStorage(info.totalMem);
    }

    /**
     * 外部存储总空间，未挂载时为 "0"
     */
    public static String readSDCard() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "0";
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        // The long variants keep the block count times block size product in long arithmetic, so
        // large volumes do not overflow int.
        return MemInfoUtil.convertStorage(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    /**
     * 屏幕分辨率，"宽x高" 像素，例如 "720x1280"；没有界面时为空串
     */
    public static String getScreenSize() {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return "";
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width is printed first as reported for the current orientation, so landscape gives the
        // larger number first.
        return String.format(Locale.CHINA, "%dx%d", dm.widthPixels, dm.heightPixels);
    }

    /**
     * wlan0 的 MAC 地址，大写冒号分隔，例如 "02:00:00:00:00:00"；取不到时为空串
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Only the interface named wlan0 is considered, compared ignoring case; with no
                // match the loop ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %X formats a negative Byte by adding 256, so -1 prints as FF and each byte
                    // becomes exactly two uppercase hex digits.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
