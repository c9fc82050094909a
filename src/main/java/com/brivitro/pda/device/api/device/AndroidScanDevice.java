/*
 * Drives a scanner that is controlled only through system broadcasts. init stores the context and
 * registers a receiver for scan-result and serial-number actions. It then asks the scan service to
 * drop prefixes and suffixes, sends a mode broadcast and switches off the scan sound. Incoming
 * scan text has CR and LF removed and goes to the scan listener, while serial numbers go to the SN
 * listener with the current device type name. The control methods forward to AndroidScan helpers
 * using the context saved by init, so init must run before them and before destroy.
 */
package com.brivitro.pda.device.api.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brivitro.pda.device.api.model.AndroidScan;
import com.brivitro.pda.device.api.model.DeviceMap;

public class AndroidScanDevice extends BaseDevice {

    private final String TAG = getClass().getSimpleName();

    private PdaDataReceiver mPdaDataReceiver;

    @Override
    public void init(Context appContext) {
        super.init(appContext);


        IntentFilter intentFilter = new IntentFilter();

        mPdaDataReceiver = new PdaDataReceiver();
        intentFilter.addAction(AndroidScan.RECEIVE_SCAN_ACTION);//获取扫描信息
        intentFilter.addAction(AndroidScan.RECEIVE_SN_ACTION);//获取SN
        intentFilter.addAction(AndroidScan.YTO_SCAN_ACTION);
        // destroy unregisters only the receiver held in mPdaDataReceiver, so init should run once
        // for each destroy.
        appContext.registerReceiver(mPdaDataReceiver, intentFilter);

        // 清除所有前后缀
        AndroidScan.setScanPrefix(appContext, "");
        // Empty strings ask the service to add nothing around each code; cleanCode still strips CR
        // and LF from every result.
        AndroidScan.setScanSuffix(appContext, "");
        
        Intent intent = new Intent("com.kaicom.action.scan_active_mode");
        intent.putExtra("active_mode","sys_mode");
        appContext.sendBroadcast(intent);

        // 关闭原生扫码的声音提示
        Intent disableBeep = new Intent(AndroidScan.SEND_SETTING_ACTION);
        // Sent as a boolean extra, the same extra type AndroidScan uses for its continuous-scan
        // switch.
        disableBeep.putExtra(AndroidScan.SETTING_SCAN_SOUND, false);
        appContext.sendBroadcast(disableBeep);
    }

    @Override
    public void destroy() {
        // Relies on mAppContext set in init; with no init it is still null here.
        mAppContext.unregisterReceiver(mPdaDataReceiver);
    }

    @Override
    public void getSN() {
        // Nothing comes back from this call; the serial number arrives later in PdaDataReceiver as
        // a RECEIVE_SN_ACTION broadcast.
        AndroidScan.requestSn(mAppContext);
    }

    @Override
    public void startAutoScan() {
        AndroidScan.enableSequenceScan(mAppContext);
    }

    @Override
    public void stopAutoScan() {
        AndroidScan.disableSequenceScan(mAppContext);
    }

    @Override
    public void setAutoScanSpeed(long time) {
        AndroidScan.setScanInterval(mAppContext, time);
    }

    @Override
    public void setTime(long time) {
        AndroidScan.setTime(mAppContext, time);
    }

    @Override
    public void setKeyHomeEnable(boolean enable) {
        AndroidScan.setHomeKeyEnable(mAppContext, enable);
    }

    @Override
    public void setStatusBarEnable(boolean enable) {
        AndroidScan.setStatusBarEnable(mAppContext, enable);
    }

    /**
     * Pushes a serial number to the SN listener directly, tagged with the same device type name
     * the receiver uses.
     */
    public void onSNResult(String sn) {
        if (mOnSNListener != null) {
            mOnSNListener.onSNResult(sn, DeviceMap.getDeviceType().name());
        }
    }

    private class PdaDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both the action and the data extra must be present, so a scan broadcast without the
            // extra is ignored.
            if (AndroidScan.RECEIVE_SCAN_ACTION.equals(action) && intent.hasExtra(AndroidScan.RECEIVE_SCAN_DATA)) {
                String code = intent.getStringExtra(AndroidScan.RECEIVE_SCAN_DATA);
                if (mScanCallback != null) {
                    // cleanCode returns null for a null or empty code, so the listener can receive
                    // null.
                    mScanCallback.onScanResult(cleanCode(code));
                }
            } else if (AndroidScan.RECEIVE_SN_ACTION.equals(action) && intent.hasExtra(AndroidScan.RECEIVE_SN_DATA)) {
                String sn = intent.getStringExtra(AndroidScan.RECEIVE_SN_DATA);
                if (mOnSNListener != null) {
                    // The type name comes from matching Build.MODEL in DeviceMap on each
                    // broadcast, and is "UNKNOW" when no model matches.
                    mOnSNListener.onSNResult(sn, DeviceMap.getDeviceType().name());
                }
            }
        }
    }

    /**
     * The regex removes every CR and LF anywhere in the text, for example "AB\r\nC12\n" becomes
     * "ABC12"; null or "" yields null.
     */
    private String cleanCode(String code) {
        String resultCode = null;
        if (!TextUtils.isEmpty(code)) {
            resultCode = code.replaceAll("\r|\n", "");
        }
        return resultCode;
    }

    @Override
    public boolean checkConnect() {
        // Always reports connected, which is why connect and disconnect do nothing here.
        return true;
    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void startScan() {

    }

    @Override
    public void stopScan() {

    }
}
