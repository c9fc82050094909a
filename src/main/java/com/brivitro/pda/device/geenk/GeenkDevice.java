/*
 * Drives the handheld's built-in barcode scanner through HardwareManager's Scanner, and uses
 * broadcasts to switch scan mode and set the clock. init must run first. It creates the auto-scan
 * helper, sends scan mode 1, opens the scanner and registers a receiver for the scan-button
 * broadcast, and destroy undoes each of these. Decoded codes reach the scan listener through
 * getScanData, while key presses and button broadcasts lead to startScan. Behaviour branches on
 * Build.MODEL: on "G1" the F1 and F2 roles are swapped and each scan restarts the scanner, and
 * models matched by isNewGeenk use the SDK's static auto-scan flags instead of DeviceAutoScan.
 */
package com.brivitro.pda.device.geenk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.DeviceManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.geenk.hardware.HardwareManager;
import com.geenk.hardware.KEY_CODE;
import com.geenk.hardware.scanner.Scanner;
import com.geenk.hardware.scanner.ScannerConfig;
import com.geenk.hy.device.ProductInfo;
import com.brivitro.pda.device.api.LogHelper;
import com.brivitro.pda.device.api.device.BaseDevice;
import com.brivitro.pda.device.api.model.AndroidScan;
import com.brivitro.pda.device.api.model.DeviceMap;
import com.brivitro.pda.device.api.utils.DeviceAutoScan;
import com.brivitro.pda.device.api.utils.DeviceInfoUtil;

public class GeenkDevice extends BaseDevice {
    private static final String TAG = "GeenkDevice";
    private static final String SCAN_KEY_ACTION = "android.intent.action.SCANNER_BUTTON_DOWN";
    private Scanner mScanner;
    /**
     * Timer-driven repeat scanning, used only on models that isNewGeenk does not match; it is
     * reset on every decode callback.
     */
    private DeviceAutoScan mAutoScan;
    private PdaDataReceiver mPdaDataReceiver;

    public GeenkDevice() {
        super();
        LogHelper.d(TAG, "初始化极客SDK");
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mAutoScan = new DeviceAutoScan(this);
        setScanModel(mAppContext, 1);
        // HardwareManager has to be initialised with the context before getScanner is called, so
        // these two lines must keep this order.
        HardwareManager.getInstance().init(context);
        mScanner = HardwareManager.getInstance().getScanner();
        mScanner.setScannerListener(new Scanner.ScannerListener() {
            @Override
            public void getScanData(String code) {
                // Reset runs before the filter below, so even a discarded result restarts the
                // auto-scan timing.
                mAutoScan.reset();
                // Any decode containing '{' is dropped and never reaches the listener; for example
                // "{A1}" is discarded while "A1" is delivered.
                if (code.contains("{")) {
                    return;
                }
                if (getOnScanListener() != null) {
                    getOnScanListener().onScanResult(code);
                }
            }

            @Override
            public void getWeight(String weight) {

            }

            @Override
            public void getData(String s, String s1) {
                LogHelper.d(TAG, "data=" + s + " s1=" + s1);
            }
        });
        // The scanner is opened here, and the button receiver opens it again on each press.
        mScanner.open();
        // autoScanWaitTime is a static SDK setting shared by every user of ScannerConfig;
        // setAutoScanSpeed later overwrites this default of 100, but only on isNewGeenk models.
        ScannerConfig.autoScanWaitTime = 100;

        mPdaDataReceiver = new PdaDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_KEY_ACTION);
        // Registered on mAppContext, the same context destroy unregisters from.
        mAppContext.registerReceiver(mPdaDataReceiver, filter);
    }

    @Override
    public void destroy() {
        if (mAutoScan != null)
            mAutoScan.stop();
        mScanner.close();
        if (mPdaDataReceiver != null) {
            mAppContext.unregisterReceiver(mPdaDataReceiver);
            // Clearing the field makes a second destroy skip the unregister call.
            mPdaDataReceiver = null;
        }
    }

    /**
     * Handles the hardware scan-button broadcast by reopening the scanner and then firing one
     * scan, so a single button press goes through the same path as a scan key.
     */
    private class PdaDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCAN_KEY_ACTION.equals(intent.getAction())) {
                LogHelper.d(TAG, "X7 手动出光");
                // 打开
                if (mScanner != null) {
                    mScanner.open();
                    startScan();
                }
            }
        }

    }

    private boolean hasScanKey(int keyCode) {
        // True for any of the five scan keys, whichever side or position is pressed.
        return keyCode == KEY_CODE.SCAN_LEFT_SHANG || keyCode == KEY_CODE.SCAN_LEFT_XIA
                || keyCode == KEY_CODE.SCAN_RIGHT_SHANG
                || keyCode == KEY_CODE.SCAN_RIGHT_XIA
                || keyCode == KEY_CODE.SCAN_SHOOT;
    }

    private boolean isGeenkG1() {
        // Exact, case-sensitive model match, unlike the substring checks in isNewGeenk.
        return "G1".equals(Build.MODEL);
    }

    private boolean hasF1Key(int keyCode) {
        return keyCode == KEY_CODE.F1;
    }

    private boolean hasF2Key(int keyCode) {
        return keyCode == KEY_CODE.F2;
    }

    private boolean hasF3Key(int keyCode) {
        return keyCode == KEY_CODE.F3;
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        LogHelper.d(TAG, "F1 > " + KEY_CODE.F1);
        LogHelper.d(TAG, "F2 > " + KEY_CODE.F2);
        LogHelper.d(TAG, "F3 > " + KEY_CODE.F3);

        // Routing: scan keys fire a single scan. F1 starts auto-scan on G1 and locks elsewhere,
        // and F2 does the reverse. F3 stops auto-scan. Each handled key returns true so the event
        // is consumed, and anything else falls through to the base class.
        if (hasScanKey(keyCode)) {
            startScan();
            return true;
        } else if (hasF1Key(keyCode)) {
            if (isGeenkG1()) {
                onKeyStartAutoScan();
            } else {
                onKeyLock(keyCode);
            }
            return true;
        } else if (hasF2Key(keyCode)) {
            if (isGeenkG1()) {
                onKeyLock(keyCode);
            } else {
                onKeyStartAutoScan();
            }
            return true;
        } else if (hasF3Key(keyCode)) {
            onKeyStopAutoScan();
            return true;
        } else if (isNewGeenk()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                startAutoScanForX7(true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                startAutoScanForX7(false);
                return true;
            }
        }
        return super.keyDown(keyCode, event);

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume(Context context) {

    }

    private void startAutoScanForX7(boolean isAutoScan) {
        // The static flag is set first, and scan() is then called in both cases, so stopping also
        // issues one scan call, with the flag cleared.
        ScannerConfig.isAutoScan = isAutoScan;
        if (mScanner != null) {
            mScanner.scan();
        }

    }

    private boolean useDeviceManagerSN() {

        // Exact model matches; these models take their serial number from DeviceManager in getSN.
        return "sq39Q".equals(Build.MODEL) || "msm8610".equals(Build.MODEL) || "S7".equals(Build.MODEL);
    }

    @Deprecated
    public static boolean isNewGeenk() {
        // Case-insensitive substring match on the upper-cased model, so a model "x7 pro" becomes
        // "X7 PRO" and matches on "X7".
        return Build.MODEL.toUpperCase().contains("REDMI 5 PLUS")
                || Build.MODEL.toUpperCase().contains("OD105")
                || Build.MODEL.toUpperCase().contains("SHT")
                || Build.MODEL.toUpperCase().contains("ZTO-C")
                || Build.MODEL.toUpperCase().contains("X7")
                || Build.MODEL.toUpperCase().contains("NEOLIX");
    }

    @Override
    public void getSN() {

        LogHelper.d(TAG, "获取SN");

        // Serial number sources are tried in order: DeviceManager on the listed models, then a
        // device id prefixed with "X7" on isNewGeenk models, then ProductInfo, then the plain
        // device id. If none is accepted, AndroidScan.requestSn is called, and this method reports
        // no result on that path.
        if (useDeviceManagerSN()) {
            DeviceManager deviceManager = new DeviceManager();
            onSNResult(deviceManager.getDeviceId());
            return;
        }
        if (isNewGeenk()) {
            onSNResult("X7" + DeviceInfoUtil.getDeviceId(mAppContext));
            return;
        }
        ProductInfo productInfo = new ProductInfo();
        String sn1 = productInfo.getSN(mAppContext);
        LogHelper.d(TAG, "sn1 = " + sn1);
        // Values of two characters or fewer are rejected, so "AB" falls through to the next source
        // while "ABC" is reported.
        if (!TextUtils.isEmpty(sn1) && sn1.length() > 2) {
            onSNResult(sn1);
            return;
        }
        String sn2 = DeviceInfoUtil.getDeviceId(mAppContext);
        LogHelper.d(TAG, "sn2 = " + sn2);
        if (!TextUtils.isEmpty(sn2) && sn2.length() > 2) {
            onSNResult(sn2);
            return;
        }
        AndroidScan.requestSn(mAppContext);
    }

    private void onSNResult(String sn) {
        // The serial number is dropped when no listener is set; the device type name from
        // DeviceMap goes along with it.
        if (mOnSNListener != null) {
            mOnSNListener.onSNResult(sn, DeviceMap.getDeviceType().name());
        }
    }

    @Override
    public void startScan() {
        LogHelper.d(TAG, "startScan");
        // On G1 the scanner is stopped and the calling thread is blocked for 100 ms before
        // scanning. The finally block makes the scan happen even if the sleep is interrupted.
        if (isGeenkG1()) {
            mScanner.stop();
            LogHelper.d(TAG, "startScan");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mScanner.scan();
            }
        } else {
            mScanner.scan();
        }

    }

    @Override
    public void stopScan() {
        LogHelper.d(TAG, "stopScan");
        mScanner.stop();
    }

    @Override
    public void startAutoScan() {
        System.out.println("startAutoScan");

        // isNewGeenk models use the SDK's own auto-scan flag, and all other models use the
        // DeviceAutoScan timer.
        if (isNewGeenk()) {
            startAutoScanForX7(true);
        } else {
            mAutoScan.start();
        }
    }

    @Override
    public void stopAutoScan() {
        LogHelper.d(TAG, "stopAutoScan");

        if (isNewGeenk()) {
            startAutoScanForX7(false);
        } else {
            mAutoScan.stop();
        }
    }

    @Override
    public void setAutoScanSpeed(long millisecond) {
        if (isNewGeenk()) {
            // The cast truncates to int, so a value above Integer.MAX_VALUE wraps instead of being
            // clamped.
            ScannerConfig.autoScanWaitTime = (int) millisecond;
        } else {
            mAutoScan.setSpeed(millisecond);
        }
    }

    @Override
    public void setKeyHomeEnable(boolean enable) {

    }

    @Override
    public void setTime(long millis) {

        // Case-sensitive substring match; matching models get the vendor broadcast with a long
        // "datetime" extra, and all others go through AndroidScan.setTime.
        if (Build.MODEL.contains("GEENK_")) {
            Intent intent = new Intent("com.geenk.action.SET_DATETIME");
            // 值类型为long的extra
            intent.putExtra("datetime", millis);
            mAppContext.sendBroadcast(intent);
        } else {
            AndroidScan.setTime(mAppContext, millis);
        }
    }

    @Override
    public void setStatusBarEnable(boolean enable) {

    }

    @Override
    public String[] getLockShortKeyNames() {
        // These are display names only; they are not tied to the key handling in keyDown.
        return new String[]{"Fn+1", "1", "音量键上"};
    }

    /**
     * 设置扫描模式
     */
    public static void setScanModel(Context mContext, int state) {
        // Sends the state as the int extra "extra"; ZTOGeenkDevice_1_0 sends the same broadcast.
        Intent intent = new Intent("com.geenk.action.HARDWARE_SCAN_SWITCH");
        // 值类型为int的extra
        intent.putExtra("extra", state);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean checkConnect() {
        // Always true, since the scanner is built in; connect and disconnect accordingly do
        // nothing.
        return true;
    }

}
