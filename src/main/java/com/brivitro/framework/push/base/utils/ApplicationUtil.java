/*
 * Reads one application meta-data entry from the manifest and returns it as a string, or null when
 * the entry is missing or the package lookup fails.
 */
package com.brivitro.framework.push.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data
 */
public class ApplicationUtil {

    /**
     * 没有该key时返回null, 数字类型的值转为字符串
     */
    public static String getMetaData(Context context, String key) {
        try {
            // The GET_META_DATA flag is needed here; without it ai.metaData stays null and every
            // key would read as missing.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // Non-string values are converted with String.valueOf, so an integer entry 123 comes
            // back as "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
