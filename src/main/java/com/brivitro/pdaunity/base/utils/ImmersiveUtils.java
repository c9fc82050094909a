/*
 * Static helpers that switch the status bar between translucent and solid colour, and read its
 * height in pixels.
 */
package com.brivitro.pdaunity.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏工具
 */
public class ImmersiveUtils {

    /**
     * 设置状态栏半透明（内容延伸到状态栏下面）
     */
    @SuppressWarnings("deprecation")
    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置系统状态栏颜色（0 为全透明）
     */
    @SuppressWarnings("deprecation")
    public static void setSystemStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is off and the window
        // draws system bar backgrounds, so both flags are set first. This undoes a previous
        // setTranslucentStatus(activity, true).
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * @return 状态栏高度（px），系统没有给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; a resource id of 0 means it is absent, and the
        // method then returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
