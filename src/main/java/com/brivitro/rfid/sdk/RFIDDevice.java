/*
 * Gives one shared entry point to the RFID hardware. It picks a device driver from Build.MODEL,
 * and every other call is forwarded to that driver. In init, the caller's callback is wrapped so
 * that each scanned code is reported only once until cleanRepeatSet clears the record of seen
 * codes. Every forwarding method returns quietly, or returns a fixed fallback value, when no
 * driver was chosen. That happens on unknown models or before init, so init must run first for
 * scanning to do anything.
 */
package com.brivitro.rfid.sdk;

import android.content.Context;
import android.os.Build;

import com.brivitro.rfid.sdk.hccx.HCCXDevice;
import com.brivitro.rfid.sdk.interfaces.RFIDDebug;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceInterface;
import com.brivitro.rfid.sdk.newland.NewlandDevice;

import java.util.HashSet;
import java.util.Set;

public class RFIDDevice {

    private RFIDDeviceInterface mDevice;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static RFIDDevice sInstance = new RFIDDevice();

    /**
     * Holds the codes already passed to the caller. It is emptied only by cleanRepeatSet and
     * onDestroy.
     */
    private Set<String> mCodeSet = new HashSet<>();

    public static RFIDDevice getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        RFIDDebug.debug = debug;
    }

    public void init(Context context, final RFIDDeviceCallback callback) {
        // A driver is chosen only once. A later init call reuses it and registers a new wrapper
        // callback on it.
        if (mDevice == null) {
            // The model is upper-cased first so the match ignores case. Any model other than the
            // two listed leaves mDevice null.
            String model = Build.MODEL.toUpperCase();
            switch (model) {
                case "C40":
                    mDevice = new HCCXDevice();
                    break;
                case "NLS-MT90":
                    mDevice = new NewlandDevice();
                    break;
            }
        }

        if (mDevice != null) {
            mDevice.init(context, new RFIDDeviceCallback() {
                @Override
                public void onScan(String code) {
                    // Drop codes already reported until cleanRepeatSet() is called
                    if (mCodeSet.contains(code)) {
                        return;
                    }
                    // For example, scanning A, B, A reports A and B. A is reported again only
                    // after cleanRepeatSet.
                    mCodeSet.add(code);
                    callback.onScan(code);
                }

                @Override
                public void initPowerResult(boolean result) {
                    callback.initPowerResult(result);
                }
            });
        }
    }

    /**
     * This uses the same model list as init. A model added in one place must also be added in the
     * other.
     */
    public boolean isRFIDDevice() {
        String model = Build.MODEL.toUpperCase();
        switch (model) {
            case "C40":
            case "NLS-MT90":
                return true;
        }
        return false;
    }

    public void cleanRepeatSet() {
        mCodeSet.clear();
    }

    public void startScan() {
        if (mDevice == null) {
            return;
        }
        mDevice.startScan();
    }

    public void stopScan() {
        if (mDevice == null) {
            return;
        }
        mDevice.stopScan();
    }

    public boolean writeEPC(String epc) {
        if (mDevice == null) {
            return false;
        }
        // Writes to HCCX hardware are refused here before the driver is reached.
        if (mDevice instanceof HCCXDevice) {
            return false;
        }
        return mDevice.writeEPC(epc);
    }

    public void setScanSpeed(int speed) {
        if (mDevice == null) {
            return;
        }
        mDevice.setScanSpeed(speed);
    }

    public void setScanPower(int power) {
        if (mDevice == null) {
            return;
        }
        mDevice.setScanPower(power);
    }

    public int getScanSpeed() {
        if (mDevice == null) {
            // These fallbacks are returned when no driver exists: a speed of 1000 and a power of
            // 22.
            return 1000;
        }
        return mDevice.getScanSpeed();
    }

    public int getScanPower() {
        if (mDevice == null) {
            return 22;
        }
        return mDevice.getScanPower();
    }

    public void onResume() {
        if (mDevice == null) {
            return;
        }
        mDevice.onResume();
    }

    public void onPause() {
        if (mDevice == null) {
            return;
        }
        mDevice.onPause();
    }

    public void onDestroy() {
        if (mDevice == null) {
            return;
        }
        // The seen-code set is cleared before the driver is shut down, so a later session starts
        // empty. mDevice itself is kept.
        cleanRepeatSet();
        mDevice.onDestroy();
    }

}
