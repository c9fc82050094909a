/*
 * A reply interface that ScanEventManager calls on each registered instance for every matching
 * broadcast. The boolean methods carry the reply's result extra, which is false when the extra is
 * absent.
 */
package com.brivitro.pda.device.common.base;


public interface OnScanCallback {

    void receiveSn(String sn);

    void receiveScanData(String code);

    void setSysTime(boolean result);

    void setScanDelayInterval(boolean result);

    void allowPullStatusBar(boolean result);

    void allowClickHomeKey(boolean result);

    void setScanLight(boolean result);

    void setSscanInterval(boolean result);

    void setScanOutputModel(boolean result);

    void stopScan(boolean result);
}
