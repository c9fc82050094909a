/*
 * Holds the application context and the listener objects shared by device implementations, with
 * setters and getters, and gives empty defaults for optional settings. keyDown maps hardware keys
 * to three actions: start continuous scan, stop continuous scan, and the lock shortcut. These go
 * through protected hooks that subclasses may override. The start and stop hooks call the
 * subclass's startAutoScan and stopAutoScan, and the lock hook skips notification when no listener
 * is set.
 */
package com.brivitro.pda.device.api.device;

import android.content.Context;
import android.view.KeyEvent;

import com.brivitro.pda.device.api.AutoScanListener;
import com.brivitro.pda.device.api.OnLockShortKeyListener;
import com.brivitro.pda.device.api.OnSNListener;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pda.device.api.OnSettingListener;

public abstract class BaseDevice implements Device {
    /**
     * Set only in init; subclasses use it to send broadcasts, so it stays null until init runs.
     */
    protected Context mAppContext;
    protected OnSNListener mOnSNListener;
    protected OnScanListener mScanCallback;
    protected OnSettingListener mSettingCallback;
    protected OnLockShortKeyListener mOnLockShortKeyListener;
    protected AutoScanListener mAutoScanListener;

    @Override
    public void init(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void setOnScanListener(OnScanListener callback) {
        mScanCallback = callback;
    }

    @Override
    public void setOnSNListener(OnSNListener callback) {
        mOnSNListener = callback;
    }

    public void setOnSettingListener(OnSettingListener settingCallback) {
        mSettingCallback = settingCallback;
    }

    @Override
    public void setOnLockShortKeyListener(OnLockShortKeyListener lockShortKeyListener) {
        mOnLockShortKeyListener = lockShortKeyListener;
    }

    @Override
    public void setAutoScanListener(AutoScanListener autoScanListener) {
        mAutoScanListener = autoScanListener;
    }

    @Override
    public void setScanLight(boolean light) {

    }

    public void setMultiTouchEnable(boolean enable) {

    }

    @Override
    public void setScanInterval(long time) {

    }

    @Override
    public void setScanDelayInterval(long interval) {

    }

    @Override
    public void setKeyTaskEnable(boolean enable) {

    }

    @Override
    public void setScanOutputModel(int outputModel) {

    }

    @Override
    public void setSysTime(long time) {

    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        boolean haveStop;
        // The return value tells the caller whether the key was consumed: for example KEYCODE_F2
        // starts continuous scanning and returns true, while any unlisted key returns false so
        // normal handling continues.
        switch (keyCode) {
            // 开始连扫
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_F2:
                onKeyStartAutoScan();
                haveStop = true;
                break;
            // 停止连扫
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_EXPLORER:
            case KeyEvent.KEYCODE_F3:
                onKeyStopAutoScan();
                haveStop = true;
                break;
            // 锁屏快捷键
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_F1:
                // The key code is passed on so the listener can tell KEYCODE_F1 from
                // KEYCODE_BUTTON_A.
                onKeyLock(keyCode);
                haveStop = true;
                break;
            default:
                haveStop = false;
                break;
        }
        return haveStop;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean keyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public String[] getLockShortKeyNames() {
        // A new two-element array is built on each call, so a caller changing it does not affect
        // later calls.
        String[] keyList = new String[]{"Fn+1", "1"};
        return keyList;
    }

    @Override
    public boolean getAutoScanState() {
        // Default reports never scanning; AndroidScanDevice does not override this.
        return false;
    }

    @Override
    public void pauseAutoScan() {

    }

    @Override
    public void allowRecycleScan(boolean bool) {

    }

    /**
     * Does nothing when no lock listener is registered.
     */
    protected void onKeyLock(int keyCode) {
        if (mOnLockShortKeyListener != null) {
            mOnLockShortKeyListener.onLockShortKey(keyCode);
        }
    }

    protected void onKeyStartAutoScan() {
        // Subclasses can override these hooks to change what the start and stop keys do without
        // touching keyDown.
        startAutoScan();
    }

    protected void onKeyStopAutoScan() {
        stopAutoScan();
    }

    public OnSNListener getOnSNListener() {
        return mOnSNListener;
    }

    public OnSettingListener getOnSettingListener() {
        return mSettingCallback;
    }

    public OnScanListener getOnScanListener() {
        return mScanCallback;
    }

    public OnLockShortKeyListener getOnLockShortKeyListener() {
        return mOnLockShortKeyListener;
    }
}
