/*
 * Returns the wlan0 hardware address as colon-separated upper-case hex pairs. It returns the fixed
 * string 02:00:00:00:00:00 when there is no such interface, its address is null, or enumeration
 * throws.
 */
package com.brivitro.pdaunity.component.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacUtils {
    public static String getMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "02:00:00:00:00:00";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte in two's complement form, so byte -1 becomes FF;
                    // the trailing colon is removed afterwards.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
