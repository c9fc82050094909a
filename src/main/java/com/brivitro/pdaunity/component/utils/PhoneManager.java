/*
 * Caches screen metrics and the app's package info in a lazily created singleton and uses them to
 * convert between dp, sp and pixels. init must run with a context before any getter is used. Until
 * then the sizes and densities read as 0, and the version and package getters throw
 * NullPointerException, as they also do if the package lookup failed.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.brivitro.pdaunity.component.log.XLog;

public class PhoneManager {

    private static final String TAG = "PhoneManager";

    /**
     * 单例
     */
    private static PhoneManager instance;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * 密度
     */
    public float density;
    /**
     * SP转换比例
     */
    private float scaleDensity;
    /**
     * 设备最小宽度
     */
    private int sw;
    private PackageInfo packageInfo;

    /**
     * 获取单例
     */
    public static PhoneManager getInstance() {
        if (instance == null) {
            instance = new PhoneManager();
        }
        return instance;
    }

    /**
     * 初始化屏幕信息
     *
     * @param context 上下文信息
     */
    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaleDensity = dm.scaledDensity;
        sw = context.getResources().getConfiguration().smallestScreenWidthDp;

        XLog.d(TAG, "屏幕宽度: %d", screenWidth);
        XLog.d(TAG, "屏幕高度: %d", screenHeight);
        XLog.d(TAG, "Density: %f", density);
        XLog.d(TAG, "ScaleDensity: %f", scaleDensity);
        XLog.d(TAG, "最小宽度SW: %d", sw);

        try {
            // Flags 0 asks only for basic package info, which covers version name, version code
            // and package name.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备屏幕宽度
     */
    public int getDisplayWidth() {
        return screenWidth;
    }

    /**
     * 获取设备屏幕高度
     */
    public int getDisplayHeight() {
        return screenHeight;
    }

    /**
     * 获取最小宽度
     */
    public int getSmallestWidth() {
        return sw;
    }

    /**
     * dip转化为px
     */
    public int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5 px, where a plain cast would give 4.
        return (int) (dipValue * density + 0.5F);
    }

    /**
     * px转化为dip
     */
    public int px2dip(float pxValue) {
        return (int) (pxValue / density + 0.5F);
    }

    /**
     * sp转化为px
     */
    public int sp2px(float spVal) {
        // Uses scaledDensity, which follows the user's font size setting, rather than density.
        return (int) (spVal * scaleDensity + 0.5F);
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }
}
