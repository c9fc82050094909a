/*
 * Speaks the same broadcast protocol as ZTOGeenkDevice_1_0: commands go out on ACTION_SETTING and
 * results come in on ACTION_RECEIVER. It differs in three ways. The receiver is registered on
 * mAppContext. Scan mode is set through the protocol's own settings action with a "model" extra
 * and state 0. Pause and resume leave auto-scan untouched. init must run before any other call,
 * because mAutoScan and the receiver are created there, and destroy stops auto-scan and
 * unregisters the receiver.
 */
package com.brivitro.pda.device.geenk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivitro.pda.device.api.LogHelper;
import com.brivitro.pda.device.api.device.BaseDevice;
import com.brivitro.pda.device.api.model.DeviceMap;
import com.brivitro.pda.device.api.utils.DeviceAutoScan;

public class ZTOGeenkDevice_1_1 extends BaseDevice {

    private static final String TAG = "ZTODevice";

    private static final String ACTION_RECEIVER = "com.android.zto.pda.receiver";

    private static final String ACTION_SETTING = "com.android.zto.pda.settings";

    private static final String EXTRA_GET_SN = "get_sn";
    private static final String EXTRA_SCAN = "scan";
    private static final String EXTRA_SN = "sn";

    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_LONG_SCAN = "long_scan";
    private static final String EXTRA_LONG_SCAN_INTERVAL = "long_scan_interval";
    private static final String EXTRA_SYSTIME = "systime";
    private static final String EXTRA_KEY_HOME = "key_home";
    private static final String EXTRA_STATUSBAR = "statusbar";
    /**
     * Extra key read by the scanner service for the scan mode; only setScanModel sends it.
     */
    private static final String EXTRA_MODEL = "model";

    private DeviceAutoScan mAutoScan;
    private PdaDataReceiver mPdaDataReceiver;

    public ZTOGeenkDevice_1_1() {
        super();
        LogHelper.d(TAG, "初始化中通PDA 1.1 协议");
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mAutoScan = new DeviceAutoScan(this);
        mPdaDataReceiver = new PdaDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECEIVER);
        // Registered on mAppContext, the same context destroy uses to unregister.
        mAppContext.registerReceiver(mPdaDataReceiver, filter);
        // State 0 is sent, unlike the state 1 used by the other two device classes.
        setScanModel(mAppContext, 0);
    }

    /**
     * Lifecycle callbacks are empty, so the DeviceAutoScan timer keeps running while the app is
     * paused.
     */
    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause() {

    }

    private class PdaDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            // A scan result and a serial number are handled independently, so one intent may
            // deliver both.
            if (intent.hasExtra(EXTRA_DATA)) {
                String data = intent.getStringExtra(EXTRA_DATA);
                // The reset before delivery restarts the auto-scan timing on each result.
                mAutoScan.reset();
                if (getOnScanListener() != null) {
                    getOnScanListener().onScanResult(data);
                }
            }
            if (intent.hasExtra(EXTRA_SN)) {
                String sn = intent.getStringExtra(EXTRA_SN);
                if (mOnSNListener != null) {
                    mOnSNListener.onSNResult(sn, DeviceMap.getDeviceType().name());
                }
            }
        }

    }

    @Override
    public void getSN() {
        // The reply arrives asynchronously as an "sn" extra handled by PdaDataReceiver.
        LogHelper.d(TAG, "获取SN");
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(EXTRA_GET_SN, true);
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void destroy() {
        if (mAutoScan != null)
            mAutoScan.stop();
        if (mPdaDataReceiver != null) {
            // Unregistering and clearing the field makes a second destroy skip this block.
            mAppContext.unregisterReceiver(mPdaDataReceiver);
            mPdaDataReceiver = null;
        }
    }

    @Override
    public void startScan() {
        LogHelper.d(TAG, "startScan");
        Intent intent = new Intent(ACTION_SETTING);
        // True starts a scan; stopScan sends the same extra with false.
        intent.putExtra(EXTRA_SCAN, true);
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void stopScan() {
        LogHelper.d(TAG, "stopScan");
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(EXTRA_SCAN, false);
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void startAutoScan() {
        LogHelper.d(TAG, "startAutoScan");
        mAutoScan.start();
    }

    @Override
    public void stopAutoScan() {
        LogHelper.d(TAG, "stopAutoScan");
        mAutoScan.stop();
    }

    @Override
    public void setAutoScanSpeed(long millisecond) {
        mAutoScan.setSpeed(millisecond);
    }

    @Override
    public void setTime(long millis) {
        Intent intent = new Intent(ACTION_SETTING);
        // The time is sent as a long in milliseconds under "systime".
        intent.putExtra(EXTRA_SYSTIME, millis);
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void setKeyHomeEnable(boolean enable) {
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(EXTRA_KEY_HOME, enable);
        mAppContext.sendBroadcast(intent);
    }

    @Override
    public void setStatusBarEnable(boolean enable) {
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(EXTRA_STATUSBAR, enable);
        mAppContext.sendBroadcast(intent);
    }

    public static void setScanModel(Context mContext, int state) {
        // The action string equals ACTION_SETTING, so the mode arrives at the service as an
        // ordinary settings command with the int extra "model".
        Intent intent = new Intent("com.android.zto.pda.settings");
        intent.putExtra(EXTRA_MODEL, state);
        mContext.sendBroadcast(intent);
    }

    @Override
    public boolean checkConnect() {
        // Always true; connect and disconnect do nothing.
        return true;
    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

}
