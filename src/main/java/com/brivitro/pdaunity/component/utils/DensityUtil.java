/*
 * Reads the platform's status_bar_height dimension and converts it from pixels to dp.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;

/**
 * @desc 屏幕密度换算
 */
public class DensityUtil {

    /**
     * 状态栏高度，单位 dp（四舍五入）；系统没有该尺寸时为 0。
     */
    public static int getStatusBarHeightDp(Context context) {
        int px = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            px = context.getResources().getDimensionPixelSize(resourceId);
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dp: 75 px at density 2.0 is 37.5 and
        // becomes 38.
        return (int) (px / density + 0.5f);
    }
}
