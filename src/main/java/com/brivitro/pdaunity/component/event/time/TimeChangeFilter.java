/*
 * Uses -1 as the marker for a value not yet recorded, and both methods are synchronized on the
 * instance so concurrent queries update each field in turn.
 */
package com.brivitro.pdaunity.component.event.time;

import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.Calendar;

/**
 * 时间变化过滤器：每个方法记住上一次查询时所在的分钟（或日期），
 * 与当前时间（TimeManager）不同时返回 true 并记下新的值。
 * 第一次查询只记录，不算变化；两个方法各自记录，互不影响。
 */
public class TimeChangeFilter {

    private long mLastMinute = -1;
    private long mLastDay = -1;

    public synchronized boolean hasMinuteChange() {
        // Whole minutes since the epoch, for example 125000 ms becomes 2; the clock jumping either
        // way counts as a change.
        long minute = TimeManager.getInstance().getTime() / (60 * 1000);
        boolean changed = mLastMinute != -1 && minute != mLastMinute;
        mLastMinute = minute;
        return changed;
    }

    /**
     * 按设备时区的日历日期比较，跨过零点即算变化
     */
    public synchronized boolean hasDayChange() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        // DAY_OF_YEAR never exceeds 366, so the 1000 factor keeps year and day apart: day 45 of
        // year Y gives Y*1000+45, and the first day of the next year still differs.
        long day = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
        boolean changed = mLastDay != -1 && day != mLastDay;
        mLastDay = day;
        return changed;
    }
}
