/*
 * Adapts RFIDScanForJunPin to the AbsRFIDInterface device API. init creates the scanner and wires
 * an internal IRFIDCallback to it, and the scan calls are forwarded to that scanner. Each EPC is
 * then passed to the RFIDDeviceCallback unless the device is paused.
 */
package com.brivitro.rfid.sdk.junpin;

import android.content.Context;

import com.brivitro.rfid.sdk.interfaces.AbsRFIDInterface;
import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;

public class JUNPINDevice extends AbsRFIDInterface
{

    private RFIDScanForJunPin junpinRFIDScan;
    private RFIDDeviceCallback mRFIDCallback;
    /**
     * Set by onPause and cleared by onResume; while it is true, tags that are read are dropped
     * rather than queued.
     */
    private boolean hasPause = false;

    @Override
    public void init(Context context, RFIDDeviceCallback callback) {
        setCallback(callback);
        init(context);
    }

    /**
     * Creating the scanner runs its shell commands and version query, so this call does hardware
     * work; startScan and stopScan do nothing until it has run.
     */
    public void init(Context context) {
        // 创建处理类
        junpinRFIDScan = new RFIDScanForJunPin();
        // 设置回调
        junpinRFIDScan.setCallback(mCallback);
    }

    public void setCallback(RFIDDeviceCallback callback) {
        mRFIDCallback = callback;
    }

    @Override
    public void startScan() {
        // 扫描
        if (junpinRFIDScan != null) {
            junpinRFIDScan.startReading();
        }
    }

    @Override
    public void stopScan() {
        // 停止扫描
        if (junpinRFIDScan != null) {
            junpinRFIDScan.stopReading();
        }
    }

    /**
     * Always reports failure; no write is attempted.
     */
    @Override
    public boolean writeEPC(String epc) {
        // JUNPIN device not supported
        return false;
    }

    @Override
    public void onResume() {
        hasPause = false;
    }

    @Override
    public void onPause() {
        hasPause = true;
    }

    @Override
    public void onDestroy() {
        if (junpinRFIDScan != null) {
            junpinRFIDScan.recyclerResouce();
        }
    }

    private IRFIDCallback mCallback = new IRFIDCallback() {
        @Override
        public void epcCallback(String epc) {
            if (!hasPause) {
                // 非暂停状态回调
                mRFIDCallback.onScan(epc);
            }
        }
    };

}
