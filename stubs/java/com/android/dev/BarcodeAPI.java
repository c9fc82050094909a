// Stand-in for the HCCX device's bar code engine (com.android.dev.BarcodeAPI, a device-only SDK).
// decode(code) is a bar code the engine reads while open; it goes to the registered callback.
package com.android.dev;

import com.misalia.scansdk.BarCodeManager;

public class BarcodeAPI {

    private static final BarcodeAPI sInstance = new BarcodeAPI();

    private BarCodeManager.HccxBarCodeCallback mCallback;
    private boolean mOpen;
    private boolean mContinue;

    public static BarcodeAPI getInstance() {
        return sInstance;
    }

    public void setHccxBarCodeCallback(BarCodeManager.HccxBarCodeCallback callback) {
        mCallback = callback;
    }

    public void open() {
        mOpen = true;
    }

    public void close() {
        mOpen = false;
    }

    public void scan() {
    }

    public void stopScan() {
    }

    public void setScanMode(boolean continuous) {
        mContinue = continuous;
    }

    /** 1 continuous, 0 one scan per trigger. */
    public int isContinueModel() {
        return mContinue ? 1 : 0;
    }

    public String getMachineCode() {
        return android.os.Build.SERIAL;
    }

    public static boolean decode(String code) {
        if (!sInstance.mOpen || sInstance.mCallback == null) {
            return false;
        }
        sInstance.mCallback.hccxBarCodeCallback(code);
        return true;
    }
}
