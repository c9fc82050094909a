/*
 * Static helpers that turn scanner and system settings into broadcasts. Each public method builds
 * an Intent with a fixed action and, for settings, one extra keyed by a setting name. Value types
 * differ by setting: booleans for continuous scan; strings for interval, prefix, suffix and time;
 * "on" or "off" strings for the Home key and status bar; and an int for the second interval
 * method. The class also defines the action and extra names that receivers match to read scan data
 * and serial numbers. No method returns a result, and any reply comes later as a broadcast.
 */
package com.brivitro.pda.device.api.model;

import android.content.Context;
import android.content.Intent;

@Deprecated
public class AndroidScan {
    // ON或者OFF
    private static final String ON = "on";
    private static final String OFF = "off";
    private static final boolean ON_SCAN = true;
    private static final boolean OFF_SCAN = false;

    // 用于接收扫描结果数据
    public static final String RECEIVE_SCAN_ACTION = "com.android.receive_scan_action";
    public static final String YTO_SCAN_ACTION = "com.yto.action.GET_SCANDATA";
    /**
     * Extra key holding the scanned text in RECEIVE_SCAN_ACTION broadcasts.
     */
    public static final String RECEIVE_SCAN_DATA = "data";

    // 获取SN相关
    public static final String RECEIVE_SN_ACTION = "com.android.receive_pda_sn";
    public static final String RECEIVE_SN_DATA = "pda_sn";
    /**
     * Sent by requestSn with no extras; the reply arrives as RECEIVE_SN_ACTION carrying
     * RECEIVE_SN_DATA.
     */
    public static final String SEND_PDA_ACTION = "com.android.receive_get_pda_sn";

    // 控制扫描相关属性的广播
    public static final String SEND_SETTING_ACTION = "com.android.service_settings";

    // 控制连续扫描模式
    public static final String SETTING_SCAN_CONTINUE = "scanner_scan_continue";
    // 连续扫描间隔
    public static final String SETTING_SCAN_INTERVAL = "scanner_interval";
    // 获取扫描数据前缀
    public static final String SETTING_SCAN_PREFIX = "scanner_prefix";
    // 获取扫描数据后缀
    public static final String SETTING_SCAN_SUFFIX = "scanner_suffix";
    // 扫描震动设置
    public static final String SETTING_SCAN_VIBRATE = "scanner_vibrate";
    // 扫描完后的声音设置
    public static final String SETTING_SCAN_SOUND = "scanner_sound_play";

    // 设置home键，ON:打开Home，OFF关闭Home
    public static final String SETTING_HOME = "pda_key_home";
    // 设置系统时间
    public static final String SETTING_TIME = "pda_systime";
    // 设置状态栏
    public static final String SETTING_STATUSBAR = "pda_statusbar";

    // 扫描按键消息
    public static final String SCAN_KEY_ACTION = "android.intent.action.SCANNER_BUTTON_DOWN";

    /**
     * 请求发送SN广播
     */
    public static void requestSn(final Context context) {
        sendBroadcast(context, SEND_PDA_ACTION);
    }

    /**
     * 开启连续扫描模式
     */
    public static void enableSequenceScan(final Context context) {
        // Uses the boolean overload, so the extra is a boolean true and not the string "on".
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_SCAN_CONTINUE, ON_SCAN);
    }

    /**
     * 关闭连续扫描模式
     */
    public static void disableSequenceScan(final Context context) {
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_SCAN_CONTINUE, OFF_SCAN);
    }

    /**
     * 设置连续扫描间隔
     *
     * @param context  上下文
     * @param interval 时间
     */
    public static void setScanInterval(final Context context, long interval) {
        // The interval becomes a String extra, for example 500 becomes "500", while
        // setScanIntervalForSeuic sends the same key as an int.
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_SCAN_INTERVAL, "" + interval);
    }

    /**
     * 设置连续扫描间隔
     *
     * @param context  上下文
     * @param interval 时间
     */
    public static void setScanIntervalForSeuic(final Context context, int interval) {
        sendBroadcastForSeuic(context, SEND_SETTING_ACTION, SETTING_SCAN_INTERVAL, interval);
    }

    /**
     * 设置扫描结果前缀
     *
     * @param context 上下文
     * @param prefix  前缀字符串
     */
    public static void setScanPrefix(final Context context, String prefix) {
        // AndroidScanDevice passes "" here to clear the prefix.
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_SCAN_PREFIX, prefix);
    }

    /**
     * 设置扫描结果后缀
     *
     * @param context 上下文
     * @param suffix  后缀字符串
     */
    public static void setScanSuffix(final Context context, String suffix) {
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_SCAN_SUFFIX, suffix);
    }

    /**
     * 设置开启关闭HOME
     */
    public static void setHomeKeyEnable(final Context context, boolean enable) {
        // true sends "on", false sends "off".
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_HOME, enable ? ON : OFF);
    }

    /**
     * 设置下拉状态栏
     */
    public static void setStatusBarEnable(final Context context, boolean enable) {
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_STATUSBAR, enable ? ON : OFF);
    }

    /**
     * 设置系统时间
     *
     * @param context 上下文
     * @param time    时间
     */
    public static void setTime(final Context context, long time) {
        // Sent as a decimal string; this code fixes no unit for the time value.
        sendBroadcast(context, SEND_SETTING_ACTION, SETTING_TIME, "" + time);
    }

    /**
     * Java picks among these overloads by the static type of the value (String or boolean), and
     * that decides the extra's type in the Intent.
     */
    private static void sendBroadcast(final Context context, final String action) {
        context.sendBroadcast(new Intent(action));
    }

    private static void sendBroadcast(final Context context, final String action, final String setting, final String value) {
        context.sendBroadcast(new Intent(action).putExtra(setting, value));
    }

    /**
     * The separate name keeps the int interval apart from the String and boolean forms, so the
     * extra is stored as an int.
     */
    private static void sendBroadcastForSeuic(final Context context, final String action, final String setting, final int interval) {
        context.sendBroadcast(new Intent(action).putExtra(setting, interval));
    }

    private static void sendBroadcast(final Context context, final String action, final String setting, final boolean value) {
        context.sendBroadcast(new Intent(action).putExtra(setting, value));
    }
}
