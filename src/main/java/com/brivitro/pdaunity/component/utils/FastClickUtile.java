/*
 * Throttles clicks to one accepted click per second across the whole app, using a single shared
 * timestamp under the class lock.
 */
package com.brivitro.pdaunity.component.utils;

import android.os.SystemClock;

/**
 * @desc 防止快速重复点击
 */
public class FastClickUtile {

    /**
     * 两次有效点击的最小间隔，毫秒
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one interval in the past makes the very first call accepted, since elapsedRealtime
     * is never negative.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 距上一次有效点击不足 1 秒返回 true（本次应忽略）；否则记下本次时间并返回 false。
     * 被忽略的点击不会延长等待时间。
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock
        // changes.
        long curClickTime = SystemClock.elapsedRealtime();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
