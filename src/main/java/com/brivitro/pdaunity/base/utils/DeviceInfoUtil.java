/*
 * Reads the device id from TelephonyManager, returning an empty string when the service is
 * missing.
 */
package com.brivitro.pdaunity.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
