/*
 * Adapts ReaderManager to the AbsRFIDInterface contract used by RFIDDevice. init stores the
 * caller's callback and configures the reader in one chain. That chain registers mReaderCallback
 * and applies the scan speed and power from the base class. Tag batches arrive in readCallback and
 * are passed on one EPC at a time, except while paused. Speed and power setters update both the
 * base class and the live reader.
 */
package com.brivitro.rfid.sdk.hccx;

import android.content.Context;

import com.misalia.helper.CallbackResult;
import com.misalia.helper.InventoryBuffer;
import com.misalia.helper.OperateTagBuffer;
import com.misalia.scansdk.ReaderCallback;
import com.misalia.scansdk.ReaderManager;
import com.brivitro.rfid.sdk.interfaces.AbsRFIDInterface;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;

import java.util.List;

public class HCCXDevice extends AbsRFIDInterface {

    private ReaderManager mReaderManager;

    private RFIDDeviceCallback mCallback;

    private boolean hasPause = false;

    @Override
    public void init(Context context, RFIDDeviceCallback callback) {
        mCallback = callback;

        mReaderManager = ReaderManager.getsReaderManager();
        // The chain runs in order: register the callback, turn filtering off, power on, open the
        // port, then set frequency and output power.
        mReaderManager.init(context)
                .registerCallback(mReaderCallback)
                .setIsFilter(false)
                .powerOn()
                .openPort()
                .setReadFrequency(getScanSpeed())
                .setOutputPower(getScanPower());
    }

    @Override
    public void startScan() {
        if (mReaderManager != null) {
            mReaderManager.startScan();
        }
    }

    @Override
    public void stopScan() {
        if (mReaderManager != null) {
            mReaderManager.stopScan();
        }
    }

    @Override
    public boolean writeEPC(String epc) {
        // HCCX device not supported
        return false;
    }

    @Override
    public void setScanSpeed(int speed) {
        // The base class always gets the value. The reader gets it only once init has created it.
        super.setScanSpeed(speed);
        if (mReaderManager != null) {
            mReaderManager.setReadFrequency(speed);
        }
    }

    @Override
    public void setScanPower(int power) {
        super.setScanPower(power);
        if (mReaderManager != null) {
            mReaderManager.setOutputPower(power);
        }
    }

    @Override
    public void onResume() {
        // This pause flag only mutes reporting in readCallback. It does not stop or restart the
        // reader's scan.
        hasPause = false;
    }

    @Override
    public void onPause() {
        hasPause = true;
    }

    @Override
    public void onDestroy() {
        if (mReaderManager != null) {
            // This releases the reader through recyclerResouce. mReaderManager stays non-null
            // afterwards.
            mReaderManager.recyclerResouce();
        }
    }

    /**
     * The callback is created when the object is constructed, so it already exists when init
     * registers it.
     */
    ReaderCallback mReaderCallback = new ReaderCallback() {
        @Override
        public void readCallback(CallbackResult result, List<InventoryBuffer.InventoryTagMap> tagMaps) {
            // Each EPC in a batch is sent on separately. Repeats are filtered later by RFIDDevice.
            for (InventoryBuffer.InventoryTagMap tagMap : tagMaps) {
                if (!hasPause) {
                    mCallback.onScan(tagMap.strEPC);
                }
            }
        }

        // Settings results and write results are received but not acted on.
        @Override
        public void settingsCallback(CallbackResult result) {

        }

        @Override
        public void writeCallback(CallbackResult result, OperateTagBuffer.OperateTagMap tagMap) {

        }

        @Override
        public void onInitPowerResult(boolean result) {
            mCallback.initPowerResult(result);
        }
    };
}
