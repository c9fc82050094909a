/*
 * Central entry point for all collected events. log() makes sure the singleton exists, since its
 * constructor builds the CSV strategy, then passes the record to that strategy when hasRecord is
 * true and always prints it to Logcat through showLog, which picks a message template by the
 * numeric type.
 */
package com.brivitro.lib.aspectj.collection.log;

import android.util.Log;

public class MyLogger {

    private static CSVFormatStrategy mCsvFormatStrategy;

    private static final String LOG_TAG = "AspectJ_Collection";

    private static final String LOG_LIFE_CYCLE = "生命周期:%s.%s";
    private static final String LOG_VIEW_CLICK = "点击事件:%s.%s函数,按钮名称是:%s";

    private static final String LOG_ALERT_ITEM = "AlertDialog点击的是:%s(选项)";
    private static final String LOG_ALERT_MESSAGE = "AlertDialog的内容是:%s";
    private static final String LOG_ALERT_MESSAGE_2 = "AlertDialog点击的是底部:%s(按钮)";

    private static final String LOG_TOAST = "Toast内容获取:%s";

    private static final String LOG_SCAN = "扫描内容获取:%s";
    private static final String LOG_SCAN_TIME_CONSUMING = "扫描耗时:%s ms";
    private static final String LOG_DECODE_TIME_CONSUMING = "扫描解码耗时%s ms";

    private static final String LOG_CUSTOM_TIME_CONSUMING = "自定义-%s:%s类的%s方法执行，耗时%s ms";

    public static void log(int type, String className, String methodName, String label, String content) {
        // The instance must exist before the CSV strategy is used, because only the private
        // constructor assigns mCsvFormatStrategy.
        if (sMyLogger == null) {
            sMyLogger = getInstance();
        }

        if (MyLogger.hasRecord) {
            mCsvFormatStrategy.log(type, className, methodName, label, content);
        }

        showLog(type, className, methodName, label, content);
    }

    private static void showLog(int type, String className, String methodName, String label, String content) {
        // Types map to templates: 0 lifecycle, 1 click, 2 dialog item, 3 dialog message and
        // button, 4 toast, 5 scan text, 6 scan time, 7 decode time, 8 and 9 raw content, 100
        // custom timing; any other type prints nothing.
        switch (type) {
            case 0:
                //生命周期
                Log.d(LOG_TAG, String.format(LOG_LIFE_CYCLE, className, methodName));
                break;
            case 1:
                //点击记录
                Log.d(LOG_TAG, String.format(LOG_VIEW_CLICK, className, methodName, label));
                break;
            case 2:
                //点击AlertDialog选项
                Log.d(LOG_TAG, String.format(LOG_ALERT_ITEM, label));
                break;
            case 3:
                //AlertDialog
                Log.d(LOG_TAG, String.format(LOG_ALERT_MESSAGE, content));
                Log.d(LOG_TAG, String.format(LOG_ALERT_MESSAGE_2, label));
                break;
            case 4:
                Log.d(LOG_TAG, String.format(LOG_TOAST, content));
                break;
            case 5:
                Log.d(LOG_TAG, String.format(LOG_SCAN, content));
                break;
            case 6:
                Log.d(LOG_TAG, String.format(LOG_SCAN_TIME_CONSUMING, content));
                break;
            case 7:
                Log.d(LOG_TAG, String.format(LOG_DECODE_TIME_CONSUMING, content));
                break;
            // For example label "load", class "MainActivity", method "onCreate" and content "35"
            // print "自定义-load:MainActivity类的onCreate方法执行，耗时35 ms".
            case 100:
                Log.d(LOG_TAG, String.format(LOG_CUSTOM_TIME_CONSUMING, label, className, methodName, content));
                break;
            case 8:
            case 9:
                Log.d(LOG_TAG, content);
                break;
        }
    }

    private MyLogger() {
        mCsvFormatStrategy = CSVFormatStrategy.newBuilder().build();
    }

    private static MyLogger getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the instance is published, and the second check under the lock stops two threads from
        // both constructing it.
        if (sMyLogger == null) {
            synchronized (MyLogger.class) {//保证异步处理安全操作
                if (sMyLogger == null) {
                    sMyLogger = new MyLogger();
                }
            }
        }
        return sMyLogger;
    }

    private static volatile MyLogger sMyLogger = null;

    /**
     * Public and mutable: setting it false stops CSV recording while Logcat output continues.
     */
    public static boolean hasRecord = true;
}
