/*
 * Formats dates and shifts them backward for the query screens. Each call builds a fresh
 * SimpleDateFormat, and the shifts go through a Calendar, both in the default locale and time
 * zone.
 */
package com.brivitro.pdaunity.old.query;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 老版查询的日期工具：扫描时间按 "yyyy-MM-dd HH:mm:ss" 存储，按字符串比较
 */
public class DateUtil {

    /** 按格式输出 */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 今天的 "yyyy-MM-dd" */
    public static String getYMD() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** 时分秒 "HH:mm:ss" */
    public static String getTime(Date date) {
        return format(date, "HH:mm:ss");
    }

    /** 时间选择器选中的时间 "yyyy-MM-dd HH:mm"，与查询界面默认的起止时间同格式 */
    public static String getDateTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** date 往前 day 天 */
    public static Date diffDate(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Subtracts the count, so a negative day moves the date forward. Calendar rolls over
        // months and years, e.g. March 1 minus 1 day gives the last day of February.
        c.add(Calendar.DATE, -day);
        return c.getTime();
    }

    /** date 往前 minute 分钟 */
    public static Date diffDateMinute(Date date, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MINUTE, -minute);
        return c.getTime();
    }
}
