/*
 * Reads this app's own version name from the package manager and falls back to an empty string, so
 * callers never receive null.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @desc 应用信息
 */
public class ApplicationInfoUtils {

    /**
     * 本应用的版本名，例如 "3.15.0"；读取失败返回空串。
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest does not set it; mapping that to "" keeps the
            // non-null result.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
