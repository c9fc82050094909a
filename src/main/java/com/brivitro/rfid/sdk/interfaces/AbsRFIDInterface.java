/*
 * Stores scan speed and power for RFID devices, defaulting to 1000 and 20; subclasses supply the
 * hardware methods and may override the setters.
 */
package com.brivitro.rfid.sdk.interfaces;

public abstract class AbsRFIDInterface implements RFIDDeviceInterface {

    private int mScanSpeed = 1000;

    private int mScanPower = 20;

    @Override
    public int getScanPower() {
        return mScanPower;
    }

    @Override
    public int getScanSpeed() {
        return mScanSpeed;
    }

    @Override
    public void setScanPower(int scanPower) {
        this.mScanPower = scanPower;
    }

    @Override
    public void setScanSpeed(int scanSpeed) {
        this.mScanSpeed = scanSpeed;
    }
}
