package com.brivitro.rfid.sdk.interfaces;

import android.content.Context;

public interface RFIDDeviceInterface {
    /**
     * 初始化RFID设备
     * @param context
     * @param callback
     */
    void init(Context context, RFIDDeviceCallback callback);

    /**
     * 开始扫描
     */
    void startScan();

    /**
     * 停止扫描
     */
    void stopScan();

    /**
     * 设置扫描速度
     * @param speed
     */
    void setScanSpeed(int speed);

    /**
     * 设置扫描功率
     * @param power
     */
    void setScanPower(int power);

    int getScanPower();

    int getScanSpeed();


    /**
     * 写标签
     * @param data 写入的内容
     * @return 写入成功与失败
     */
    boolean writeEPC(String data);

    void onDestroy();

    void onResume();

    void onPause();
}
