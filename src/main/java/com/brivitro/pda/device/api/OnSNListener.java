/*
 * Receives the device's phone and CPU serial numbers.
 */
package com.brivitro.pda.device.api;

/**
 * 设备SN监听
 */
public interface OnSNListener {
    void onSNResult(String phoneSN, String cpuSN);
}
