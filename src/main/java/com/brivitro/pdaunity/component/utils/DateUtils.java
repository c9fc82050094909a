/*
 * Formats timestamps into the fixed text patterns used across the app and computes relative times
 * and day boundaries. Every notion of "now" comes from TimeManager rather than the system clock,
 * so shifting that clock shifts every range here. Day starts are built by startOfDay, which zeroes
 * the time of day and then moves whole calendar days, and each end time is the next day's start
 * minus one millisecond.
 */
package com.brivitro.pdaunity.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 日期工具类
 * 所有"当前时间"都取自 TimeManager（与服务器同步后的时间），格式化按设备时区。
 * 起止时间：某天的开始为 00:00:00.000，结束为 23:59:59.999。
 */
public class DateUtils {

    /**
     * Declared long so that products such as hour * HOUR are evaluated in long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;

    private static String format(String pattern, long time) {
        // A fresh formatter per call means no formatter state is shared between threads, since
        // SimpleDateFormat instances are not thread-safe; the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static long now() {
        return TimeManager.getInstance().getTime();
    }

    /** yyyy-MM-dd HH:mm:ss，例如 2024-03-05 08:09:10 */
    public static String getSpecYmdHms(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** 同 getSpecYmdHms(long)；null 返回空串 */
    public static String getSpecYmdHms(Long time) {
        if (time == null) {
            return "";
        }
        return getSpecYmdHms(time.longValue());
    }

    /** yyyy-MM-dd */
    public static String getSpecYmd(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** HH:mm:ss */
    public static String getSpecHms(long time) {
        return format("HH:mm:ss", time);
    }

    /** yyyyMMdd，例如 20240305 */
    public static String getYmd(long time) {
        return format("yyyyMMdd", time);
    }

    /** yyyyMMddHHmmss，上传接口的扫描时间格式 */
    public static String getYmdhms(long time) {
        return format("yyyyMMddHHmmss", time);
    }

    /** 同 getYmdhms(long)；null 返回空串 */
    public static String getYmdhms(Long time) {
        if (time == null) {
            return "";
        }
        return getYmdhms(time.longValue());
    }

    /** yyyy年MM月dd日 */
    public static String getChineseYmd(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** yyMMddHHmm，10 位 */
    public static String getyyMMddHHmm(long time) {
        return format("yyMMddHHmm", time);
    }

    /** yyMMddHHmmss，12 位 */
    public static String getyyMMddHHmmss(long time) {
        return format("yyMMddHHmmss", time);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 文本转时间戳。空文本或格式不符返回 0。
     */
    public static long toSimpleTimeStamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // parse reads only as much text as the pattern needs, so characters after the seconds
            // are ignored; text that does not fit throws ParseException and yields 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * SQLite date() 能识别的 yyyy-MM-dd 日期文本。
     */
    public static String getBirthAtTime(long time) {
        return getSpecYmd(time);
    }

    /** 当前时间往前 hour 小时 */
    public static long getBeforeTimeByHour(int hour) {
        // Example: with now at 10:00 and hour 3 the result is 07:00; a negative hour moves forward
        // instead.
        return now() - hour * HOUR;
    }

    /** 当前时间往前 minutes 分钟 */
    public static long getBeforeTimeByMinutes(int minutes) {
        return now() - minutes * MINUTE;
    }

    /** 当前时间往前 day 天，例如 day=1 为 24 小时前 */
    public static long getTimeByDay(int day) {
        // Subtracts exact 24-hour blocks, so across a daylight-saving change the result can differ
        // from the same clock time on the earlier day, unlike getDayStartTime, which steps
        // calendar days.
        return now() - day * 24 * HOUR;
    }

    /** 今天 hour 点整，例如 14 为今天 14:00:00.000 */
    public static long getTimeByHour(int hour) {
        Calendar calendar = startOfDay(0);
        // hour is not range-checked; Calendar is lenient by default, so 25 rolls over to 01:00 the
        // next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTimeInMillis();
    }

    /** 相对今天偏移 offset 天那天的 00:00:00.000，offset=-1 为昨天 */
    public static long getDayStartTime(int offset) {
        return startOfDay(offset).getTimeInMillis();
    }

    /** 相对今天偏移 offset 天那天的 23:59:59.999 */
    public static long getDayEndTime(int offset) {
        // Example: offset 0 takes tomorrow's 00:00:00.000 and subtracts 1 ms, giving today
        // 23:59:59.999.
        return getDayStartTime(offset + 1) - 1;
    }

    public static long getTodayStartTime() {
        return getDayStartTime(0);
    }

    public static long getTodayEndTime() {
        return getDayEndTime(0);
    }

    public static long getYesterDayStartTime() {
        return getDayStartTime(-1);
    }

    public static long getYesterDayEndTime() {
        return getDayEndTime(-1);
    }

    private static Calendar startOfDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Hour through millisecond are zeroed before the days are added, so the offset always
        // moves whole calendar days from midnight.
        calendar.setTimeInMillis(now());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding to DAY_OF_MONTH carries across month and year ends, for example offset -1 on
        // March 1 lands on the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar;
    }
}
