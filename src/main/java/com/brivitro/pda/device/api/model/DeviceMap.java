/*
 * Maps the running device's model name to a brand type and a driver type. The static list of brand
 * groups is filled once when the class loads. Each group sets its brand and registers model names,
 * each with the driver to use. Lookups upper-case Build.MODEL and scan the groups in list order,
 * taking the first group that holds the exact name. getDeviceType falls back to UNKNOW and
 * getDriveType to null. Model keys must be stored upper-case, because only the device side is
 * upper-cased before the exact comparison.
 */
package com.brivitro.pda.device.api.model;

import android.os.Build;

import com.brivitro.pda.device.api.LogHelper;
import com.brivitro.pda.device.api.drive.DriveType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceMap {
    private static final String TAG = "DeviceMap";

    /**
     * List order decides the result if a model key appears in more than one group, since lookups
     * stop at the first match.
     */
    private static List<AbsDevice> deviceMap = new ArrayList<>();

    static {
        deviceMap.add(new Urovo());
        deviceMap.add(new Kaili());
        deviceMap.add(new Geenk());
        deviceMap.add(new Iwrist());
        deviceMap.add(new Seuic());
        deviceMap.add(new Wanyinghe());
        deviceMap.add(new Xxxx());
        deviceMap.add(new Cfon());
        deviceMap.add(new Junan());
        deviceMap.add(new Junpin());
        deviceMap.add(new Newland());
    }

    public static DeviceType getDeviceType() {
        for (AbsDevice absDevice : deviceMap) {
            // Example: a Build.MODEL of "sq42t" becomes "SQ42T", matches the Urovo group, and
            // returns UROVO.
            if (absDevice.has(Build.MODEL.toUpperCase())) {
                return absDevice.deviceType;
            }
        }
        // Returned when no group lists the model.
        return DeviceType.UNKNOW;
    }

    public static DriveType getDriveType() {
        String modelName = Build.MODEL.toUpperCase();
        for (AbsDevice absDevice : deviceMap) {
            // Drivers can differ within one brand: "GEENK_X9" gives GEENK while "GEENK_X9S" gives
            // ZTO_GEENK_1_0.
            if (absDevice.has(modelName) && absDevice.deviceList.containsKey(modelName)) {
                return absDevice.deviceList.get(modelName);
            }
        }
        // Null when no group lists the model, so callers must handle a missing driver.
        return null;
    }

    public static boolean hasModel(String modelKey) {
        // modelKey must already be upper-case, because equals is case-sensitive and "i6310" never
        // matches.
        return Build.MODEL.toUpperCase().equals(modelKey);
    }

    /**
     * Each subclass constructor sets deviceType and fills deviceList with upper-case model names
     * mapped to drivers.
     */
    abstract static class AbsDevice {
        DeviceType deviceType;
        Map<String, DriveType> deviceList = new HashMap<>();

        void setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * HashMap.put replaces an earlier entry, so a model added twice keeps the last driver
         * given.
         */
        void put(String deviceModel, DriveType driveType) {
            LogHelper.d(TAG, "添加设备类型 = " + deviceModel);
            this.deviceList.put(deviceModel, driveType);
        }

        /**
         * Checks each key with equals, which gives the same answer as containsKey on the model
         * string passed in.
         */
        boolean has(String deviceType) {
            Set<String> keys = this.deviceList.keySet();
            for (String key : keys) {
                if (deviceType.equals(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static class Urovo extends AbsDevice {
        Urovo() {
            setDeviceType(DeviceType.UROVO);
            put("I6200S", DriveType.UROVO);
            put("I6200A", DriveType.UROVO);
            put("I6300A", DriveType.UROVO);
            put("V5000S", DriveType.UROVO);
            put("V5100", DriveType.UROVO);
            put("SQ42", DriveType.UROVO);
            put("SQ42T", DriveType.UROVO);
            put("SQ51", DriveType.UROVO);
            put("SQ41", DriveType.UROVO);
            put("I6300", DriveType.UROVO);
            put("SQ26B", DriveType.UROVO);
            put("SQ31Q", DriveType.UROVO);
            put("I6200 SERIES", DriveType.UROVO);
            put("I6310C", DriveType.UROVO);
            put("I6310", DriveType.UROVO);
            put("I6320", DriveType.UROVO);
            put("I6310T", DriveType.UROVO);
        }
    }

    private static class Kaili extends AbsDevice {
        Kaili() {
            setDeviceType(DeviceType.KAILI);
            put("520", DriveType.KAILI);
            put("570", DriveType.KAILI);
            put("521", DriveType.KAILI);
            put("520S", DriveType.KAILI);
            put("585P", DriveType.KAILI);
            put("K2", DriveType.KAILI);
            put("K7", DriveType.KAILI);
            put("H8", DriveType.KAILI);
            put("W571", DriveType.KAILI);
            put("K211", DriveType.KAILI);
        }
    }

    private static class Geenk extends AbsDevice {
        Geenk() {
            setDeviceType(DeviceType.GEENK);
            put("S5", DriveType.GEENK);
            put("PE900", DriveType.GEENK);
            put("SQ39Q", DriveType.GEENK);
            put("S7", DriveType.GEENK);
            put("MSM8610", DriveType.GEENK);
            put("ZTO-C", DriveType.GEENK);
            put("NEOLIX 1-C-G", DriveType.GEENK);
            put("X7", DriveType.GEENK);
            put("RD2000", DriveType.GEENK);
            put("Z3", DriveType.GEENK);
            put("S570", DriveType.GEENK);
            put("G1", DriveType.GEENK);
            put("GEENK_X9", DriveType.GEENK);
            // Brand type and driver type are independent: these models stay GEENK in getDeviceType
            // but use other drivers.
            put("GEENK_X9S", DriveType.ZTO_GEENK_1_0);
            put("GEENK_G2", DriveType.ZTO_GEENK_1_1);
            put("S9", DriveType.ZTO_GEENK_1_1);
        }
    }

    private static class Iwrist extends AbsDevice {
        Iwrist() {
            setDeviceType(DeviceType.IWRIST);
            put("IWRIST I7", DriveType.IWRIST);
            put("IWRIST I9", DriveType.IWRIST);
        }
    }

    private static class Seuic extends AbsDevice {
        Seuic() {
            setDeviceType(DeviceType.SEUIC);
            put("PDT-90P", DriveType.SEUIC);
            put("PDT-90F", DriveType.SEUIC);
            put("PDT-900", DriveType.SEUIC);
            put("CRUISE", DriveType.SEUIC);
            put("PDT-6LP", DriveType.SEUIC);
            put("AUTOID Q7", DriveType.SEUIC);
        }
    }

    /**
     * The brand is WANYINGHE, while its only model uses the ANDROID_SCAN broadcast driver.
     */
    private static class Wanyinghe extends AbsDevice {
        Wanyinghe() {
            setDeviceType(DeviceType.WANYINGHE);
            put("N2", DriveType.ANDROID_SCAN);
        }
    }

    private static class Xxxx extends AbsDevice {
        Xxxx() {
            setDeviceType(DeviceType.XXXX);
            put("C6000", DriveType.XXXX);
            put("C70", DriveType.XXXX);
            // "PDA" matches only when Build.MODEL is exactly that word, in any case.
            put("PDA", DriveType.XXXX);
        }
    }

    private static class Cfon extends AbsDevice {
        Cfon() {
            setDeviceType(DeviceType.CFON);
            // Each model here is mapped to the ANDROID_SCAN broadcast driver under the CFON brand.
            put("CFON640", DriveType.ANDROID_SCAN);
            put("CFON640_50", DriveType.ANDROID_SCAN);
            put("CFON600", DriveType.ANDROID_SCAN);
        }
    }

    private static class Junan extends AbsDevice {
        Junan() {
            setDeviceType(DeviceType.JUNAN);
            put("C40", DriveType.JUNAN);
        }
    }

    private static class Junpin extends AbsDevice {
        Junpin() {
            setDeviceType(DeviceType.JUNPIN);
            put("PWS-472", DriveType.ANDROID_SCAN);
        }
    }

    private static class Newland extends AbsDevice {
        Newland() {
            setDeviceType(DeviceType.NEWLAND);
            // Both the short "NFT10" and the prefixed "NLS-NFT10" are listed, since matching is
            // exact and one name never matches the other.
            put("NFT10", DriveType.NEWLAND);
            put("NLS-NFT10", DriveType.NEWLAND);
            put("NLS-MT90", DriveType.NEWLAND);
        }
    }
}
