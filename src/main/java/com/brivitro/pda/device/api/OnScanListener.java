/*
 * Receives each decoded scan result.
 */
package com.brivitro.pda.device.api;

/**
 * 扫描结果监听
 */
public interface OnScanListener {
    void onScanResult(String code);
}
