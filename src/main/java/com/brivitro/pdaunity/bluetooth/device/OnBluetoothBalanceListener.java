package com.brivitro.pdaunity.bluetooth.device;

import android.bluetooth.BluetoothDevice;

/**
 * A27E calls both methods from ThreadPoolManager worker threads, so UI work must be posted to the
 * main thread.
 */
public interface OnBluetoothBalanceListener {
    /**
     * 重量变化
     *
     * @param device 蓝牙设备对象
     * @param weight 当前重量(单位/Kg)
     */
    void onWeightChange(BluetoothDevice device, double weight);

    /**
     * 蓝牙连接状态变化
     * 0连接成功，1连接超时，2连接断开
     */
    void onConnectionChange(BluetoothDevice device, int connectionStatus);
}
