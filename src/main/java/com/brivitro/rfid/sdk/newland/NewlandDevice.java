/*
 * Adapts the Newland scanner to the common RFID device interface by delegating to an
 * RFIDScanForNewLand created in init. Speed and power are kept in the base class, so values set
 * before init are applied when the scanner is created, and later changes go to both. Until init
 * runs, every delegating call does nothing and writeEPC returns false.
 */
package com.brivitro.rfid.sdk.newland;

import android.content.Context;

import com.brivitro.rfid.sdk.interfaces.AbsRFIDInterface;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;

public class NewlandDevice extends AbsRFIDInterface {

    private RFIDScanForNewLand newlandRFIDScan;

    @Override
    public void init(Context context, RFIDDeviceCallback callback) {
        // Constructing the scanner powers it on and reports initPowerResult before the cached
        // speed and power are applied, and these replace the constructor's own settings.
        newlandRFIDScan = new RFIDScanForNewLand(context, callback);
        newlandRFIDScan.setScanSpeed(getScanSpeed());
        newlandRFIDScan.setScanPower(getScanPower());
    }

    @Override
    public void startScan() {
        if (newlandRFIDScan != null) {
            newlandRFIDScan.startReading();
        }
    }

    @Override
    public void stopScan() {
        if (newlandRFIDScan != null) {
            newlandRFIDScan.stopReading();
        }
    }

    @Override
    public void setScanSpeed(int scanSpeed) {
        super.setScanSpeed(scanSpeed);
        if (newlandRFIDScan != null) {
            newlandRFIDScan.setScanSpeed(scanSpeed);
        }
    }

    @Override
    public void setScanPower(int scanPower) {
        super.setScanPower(scanPower);
        if (newlandRFIDScan != null) {
            newlandRFIDScan.setScanPower(scanPower);
        }
    }

    @Override
    public boolean writeEPC(String data) {
        if (newlandRFIDScan != null) {
            return newlandRFIDScan.writeEPC(data);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (newlandRFIDScan != null) {
            newlandRFIDScan.recyclerResouce();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
