/*
 * Notified when continuous scanning starts or stops.
 */
package com.brivitro.pda.device.api;

/**
 * 连续扫描状态监听
 */
public interface AutoScanListener {
    void onAutoScanStateChanged(boolean scanStart);
}
