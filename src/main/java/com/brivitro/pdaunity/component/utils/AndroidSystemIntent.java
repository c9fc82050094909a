package com.brivitro.pdaunity.component.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * @describe 调用系统应用Intent入口
 */
public class AndroidSystemIntent {
    /**
     * 跳转到系统设置
     * @param context 上下文
     */
    public static void jumpSetting(Context context){
        // Nothing is caught here, so any exception from startActivity reaches the caller.
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 跳转到 无线网络设置
     * @param context 上下文
     */
    public static void jumpWirelessSetting(Context context){
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * 跳转到WIFI设置
     * @param context 上下文
     */
    public static void jumpWifiSetting(Context context){
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 跳转到数据漫游设置
     * @param context 上下文
     */
    public static void jumpDataRoamingSetting(Context context){
        context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }

    /**
     * 跳转到拨号界面
     * @param context 上下文
     * @return true：跳转成功；false：跳转失败
     */
    public static boolean jumpCallButton(Context context){
        // Unlike the settings jumps, a failure such as having no dialer is caught here and
        // returned as false.
        try {
            context.startActivity(new Intent(Intent.ACTION_DIAL));
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }


    }
}
