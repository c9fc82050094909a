/*
 * Switches recording on and off by writing the static MyLogger.hasRecord flag. Because the flag
 * lives in MyLogger, every instance controls the same switch; getInstance creates one lazily under
 * a class lock.
 */
package com.brivitro.lib.aspectj.collection;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

public class LoggerControlManager {
    private static LoggerControlManager mInstance;

    public LoggerControlManager() {

    }

    private final int cleanDate = 6;

    public static LoggerControlManager getInstance() {
        synchronized (LoggerControlManager.class) {
            if(mInstance == null) {
                mInstance = new LoggerControlManager();
            }
        }
        return mInstance;
    }

    public void startRecord() {
        MyLogger.hasRecord = true;
    }

    public void stopRecord() {
        MyLogger.hasRecord = false;
    }


}
