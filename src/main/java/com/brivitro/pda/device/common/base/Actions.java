/*
 * Names the broadcast actions of the command protocol. Each command action is sent by the device
 * class with a cmd_id extra. Its RECEIVE_ partner, the same string with .rec. inserted after
 * action, is the reply that ScanEventManager listens for. Constant names do not always match the
 * string tails, so code should refer to the constants.
 */
package com.brivitro.pda.device.common.base;


public class Actions {


    public static final String SET_SCAN_INTERVAL = "com.android.zto.pda.action.set_scan_interval";
    public static final String RECEIVE_SET_SCAN_INTERVAL = "com.android.zto.pda.action.rec.set_scan_interval";

    public static final String SET_SCAN_DELAY_INTERVAL = "com.android.zto.pda.action.set_scan_delay_interval";
    public static final String RECEIVE_SET_SCAN_DELAY_INTERVAL = "com.android.zto.pda.action.rec.set_scan_delay_interval";


    public static final String GET_SN = "com.android.zto.pda.action.get_sn";
    public static final String RECEIVE_SN = "com.android.zto.pda.action.rec.get_sn";

    public static final String START_SCAN = "com.android.zto.pda.action.start_scan";
    public static final String RECEIVE_START_SCAN = "com.android.zto.pda.action.rec.start_scan";

    public static final String STOP_SCAN = "com.android.zto.pda.action.stop_scan";
    public static final String RECEIVE_STOP_SCAN = "com.android.zto.pda.action.rec.stop_scan";

    public static final String ALLOW_CLICK_HOME_KEY = "com.android.zto.pda.action.allow_click_home_key";
    public static final String RECEIVE_ALLOW_CLICK_HOME_KEY = "com.android.zto.pda.action.rec.allow_click_home_key";

    /**
     * The string ends in allow_click_switch_task_key, so the receiving side must use this exact
     * text, not the constant's name.
     */
    public static final String ALLOW_CLICK_TASK_KEY = "com.android.zto.pda.action.allow_click_switch_task_key";
    public static final String RECEIVE_ALLOW_CLICK_TASK_KEY = "com.android.zto.pda.action.rec.allow_click_switch_task_key";

    public static final String ALLOW_PULL_STATUSBAR = "com.android.zto.pda.action.allow_pull_statusbar";
    public static final String RECEIVE_ALLOW_PULL_STATUSBAR = "com.android.zto.pda.action.rec.allow_pull_statusbar";

    public static final String SET_SCAN_LIGHT = "com.android.zto.pda.action.set_scan_light";
    public static final String RECEIVE_SET_SCAN_LIGHT = "com.android.zto.pda.action.rec.set_scan_light";

    public static final String SET_SYSTEM_TIME = "com.android.zto.pda.action.set_systime";
    public static final String RECEIVE_SET_SYSTEM_TIME = "com.android.zto.pda.action.rec.set_systime";

    /**
     * The string has no set_ prefix, unlike the other setters; only the constant name carries it.
     */
    public static final String SET_SCAN_OUTPUT_MODEL = "com.android.zto.pda.action.scan_output_model";
    public static final String RECEIVE_SET_SCAN_OUTPUT_MODEL = "com.android.zto.pda.action.rec.scan_output_model";

    /**
     * Sent by allowRecycleScan with a boolean cmd_value.
     */
    public static final String START_RECYCLE_SCAN = "com.android.zto.pda.action.start_recycle_scan";
    public static final String RECEIVE_START_RECYCLE_SCAN = "com.android.zto.pda.action.rec.start_recycle_scan";
}
