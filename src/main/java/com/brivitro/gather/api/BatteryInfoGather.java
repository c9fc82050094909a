/*
 * Singleton collector that stores the battery level in percent under BATTERY_NOW when automatic
 * collection runs, using the mContext inherited from the base class.
 */
package com.brivitro.gather.api;

import android.content.Context;
import android.os.BatteryManager;

import com.brivitro.gather.base.BaseDeviceInfoGather;

/**
 * 描述：获取电池电量
 */
public class BatteryInfoGather extends BaseDeviceInfoGather {

    /**
     * 当前电量(百分比)
     */
    public static final String BATTERY_NOW = "battery_now";

    private static BatteryInfoGather instance;

    private BatteryInfoGather() {
    }

    public static BatteryInfoGather getInstance() {
        // Created lazily on the first call; the class lock is taken only while instance is still
        // null.
        if (instance == null) {
            synchronized (BatteryInfoGather.class) {
                if (instance == null) {
                    instance = new BatteryInfoGather();
                }
            }
        }
        return instance;
    }

    @Override
    protected void doCollectAutomatically() {
        // Uses the application context to look up the system service; if the service is
        // unavailable nothing is stored.
        BatteryManager batteryManager = (BatteryManager) mContext.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            put(BATTERY_NOW, batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        }
    }
}
