package com.brivitro.rfid.sdk.interfaces;

public interface RFIDDeviceCallback {
    /**
     * 扫描完成返回扫描的编码
     * @param epc
     */
    void onScan(String epc);

    /**
     * RFID初始化结果返回
     * @param result
     */
    void initPowerResult(boolean result);
}
