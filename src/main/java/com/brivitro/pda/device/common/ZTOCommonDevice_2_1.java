/*
 * Adapts a scanner-equipped Android device to the BaseDevice API by exchanging broadcast actions.
 * Each command method builds an Intent with a fresh random cmd_id and, where needed, a cmd_value,
 * then hands it to the shared ScanEventManager to send. Replies arrive asynchronously through the
 * same manager, which calls the OnScanCallback held here. That callback forwards scan data, serial
 * numbers and time-setting results to the listeners inherited from BaseDevice. init must run
 * before any command, because it creates the auto-scan helper and registers the receiver, and
 * destroy undoes both. Hardware key events drive auto scan start, stop and a long-press toggle.
 */
package com.brivitro.pda.device.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.brivitro.pda.device.api.LogHelper;
import com.brivitro.pda.device.api.device.BaseDevice;
import com.brivitro.pda.device.api.utils.DeviceAutoScan;
import com.brivitro.pda.device.common.base.Actions;
import com.brivitro.pda.device.common.base.OnScanCallback;
import com.brivitro.pda.device.common.base.ScanEventManager;

import java.util.UUID;

public class ZTOCommonDevice_2_1 extends BaseDevice {

    private static final String TAG = "ZTOCommonDevice_2_1";

    /**
     * Created in init and reset on every scan result, so it is null until init has run;
     * startAutoScan, stopAutoScan and setAutoScanSpeed all depend on it.
     */
    private DeviceAutoScan mAutoScan;
    /**
     * Resolved at construction, so every instance of this class shares one manager and its single
     * receiver.
     */
    private ScanEventManager scanEventManager = ScanEventManager.getInstance();
    /**
     * These are the extra keys on command broadcasts. Replies are matched by action only, and the
     * cmd_id they echo back is just logged.
     */
    private final String cmdId = "cmd_id";
    private final String cmdValue = "cmd_value";
    private final String scanContinueTime = "scan_continue_time";

    /**
     * Registered with the manager in init. Only receiveSn, receiveScanData and setSysTime pass
     * results on; the other callbacks are empty, so those replies stop here.
     */
    private OnScanCallback callback = new OnScanCallback() {
        @Override
        public void receiveSn(String sn) {
            // The brand sent along with the serial is read from Build.BRAND when the reply
            // arrives.
            if (mOnSNListener != null)
                mOnSNListener.onSNResult(sn, getDeviceBrand());
        }

        @Override
        public void receiveScanData(String code) {
            // Each decoded code resets the auto-scan helper before it is delivered, which relies
            // on init having created mAutoScan.
            mAutoScan.reset();
            if (getOnScanListener() != null)
                getOnScanListener().onScanResult(code);
        }

        @Override
        public void setSysTime(boolean result) {
            if (getOnSettingListener() != null) {
                getOnSettingListener().setSysTime(result);
            }
        }

        @Override
        public void setScanDelayInterval(boolean result) {
        }

        @Override
        public void allowPullStatusBar(boolean result) {
        }

        @Override
        public void allowClickHomeKey(boolean result) {
        }

        @Override
        public void setScanLight(boolean result) {
        }

        @Override
        public void setSscanInterval(boolean result) {
        }

        @Override
        public void setScanOutputModel(boolean result) {
        }

        @Override
        public void stopScan(boolean result) {

        }
    };

    public ZTOCommonDevice_2_1() {
        LogHelper.d(TAG, "初始化中通PDA 2.1 协议");
    }

    @Override
    public void init(Context context) {
        // Base setup runs first. The helper is built before the callback is registered, because
        // receiveScanData uses it.
        super.init(context);
        mAutoScan = new DeviceAutoScan(this);
        // The receiver must be registered before the first command goes out, or its reply would
        // have no receiver; that is why setScanOutputModel(1) comes last.
        scanEventManager.init(context);
        scanEventManager.registerScanCallback(callback);
        setScanOutputModel(1);
    }

    @Override
    public void destroy() {
        // Clears the flag without notifying mAutoScanListener, unlike stopAutoScan. The callback
        // is removed before the manager's receiver is unregistered.
        isScanning = false;
        if (mAutoScan != null)
            mAutoScan.stop();
        scanEventManager.unregisterScanCallback(callback);
        scanEventManager.close();
    }

    @Override
    public void getSN() {
        LogHelper.d(TAG, "获取SN");
        Intent intent = new Intent(Actions.GET_SN);
        // The serial number arrives later in the RECEIVE_SN reply and reaches mOnSNListener
        // through callback.receiveSn; this method returns nothing itself.
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void startScan() {
        Intent intent = new Intent(Actions.START_SCAN);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        // Sent as an int extra under scan_continue_time. The scanned code comes back in the
        // RECEIVE_START_SCAN reply.
        intent.putExtra(scanContinueTime, 3001);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void stopScan() {
        Log.d(TAG, "发送停止扫描广播");
        Intent intent = new Intent(Actions.STOP_SCAN);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        scanEventManager.sendBroadcast(intent);
    }

    /**
     * Local auto-scan state, changed only by startAutoScan, stopAutoScan and destroy; it is never
     * read back from the device.
     */
    boolean isScanning = false;
    /**
     * Set on the first down event of a scan key and cleared by a long press or by key up.
     */
    boolean shortPress = false;

    @Override
    public void startAutoScan() {
        LogHelper.d(TAG,"startAutoScan");
        // The flag is set before the listener is told, so both the listener and getAutoScanState
        // see true.
        isScanning = true;
        mAutoScan.start();

        if (mAutoScanListener != null)
            mAutoScanListener.onAutoScanStateChanged(isScanning);

    }

    @Override
    public void setAutoScanSpeed(long time) {
        LogHelper.d(TAG, "设置扫描间隔");
        // Passed straight to the helper, so it needs init to have run first.
        mAutoScan.setSpeed(time);
    }

    @Override
    public void stopAutoScan() {
        LogHelper.d(TAG, "stopAutoScan");
        isScanning = false;
        mAutoScan.stop();
        if (mAutoScanListener != null)
            mAutoScanListener.onAutoScanStateChanged(isScanning);
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void setTime(long millis) {
        Intent intent = new Intent(Actions.SET_SYSTEM_TIME);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        // Sends the same broadcast as setSysTime: action SET_SYSTEM_TIME with millis as a long
        // cmd_value. The result comes back through callback.setSysTime.
        intent.putExtra(cmdValue, millis);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setKeyHomeEnable(boolean result) {
        Intent intent = new Intent(Actions.ALLOW_CLICK_HOME_KEY);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        // The boolean is sent as cmd_value. The RECEIVE_ALLOW_CLICK_HOME_KEY reply reaches the
        // callback, whose allowClickHomeKey does nothing.
        intent.putExtra(cmdValue, result);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setStatusBarEnable(boolean result) {
        Intent intent = new Intent(Actions.ALLOW_PULL_STATUSBAR);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, result);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void setScanLight(boolean enable) {
        Intent intent = new Intent(Actions.SET_SCAN_LIGHT);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, enable);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setScanInterval(long intervalMs) {
        Intent intent = new Intent(Actions.SET_SCAN_INTERVAL);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, intervalMs);
        // intervalMs goes out as a long extra, so the receiving side must read it as a long, not
        // an int.
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setScanDelayInterval(long intervalMs) {
        Intent intent = new Intent(Actions.SET_SCAN_DELAY_INTERVAL);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, intervalMs);
        scanEventManager.sendBroadcast(intent);
    }


    /**
     * Read from the build constants rather than the device protocol, so no broadcast round trip is
     * needed.
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public void allowRecycleScan(boolean enable) {
        Intent intent = new Intent(Actions.START_RECYCLE_SCAN);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, enable);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setSysTime(long millis) {
        Intent intent = new Intent(Actions.SET_SYSTEM_TIME);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, millis);
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setScanOutputModel(int mode) {
        Intent intent = new Intent(Actions.SET_SCAN_OUTPUT_MODEL);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, mode);
        // mode is sent as an int extra; init sends 1 during setup.
        scanEventManager.sendBroadcast(intent);
    }

    @Override
    public void setKeyTaskEnable(boolean result) {
        Intent intent = new Intent(Actions.ALLOW_CLICK_TASK_KEY);
        intent.putExtra(cmdId, UUID.randomUUID().toString());
        intent.putExtra(cmdValue, result);
        scanEventManager.sendBroadcast(intent);
    }


    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        Log.e("MainActivity长按","keyDownkeyCode = " + keyCode);
        // Returning true consumes the key. Keys not listed, and scan keys on any action other than
        // ACTION_DOWN, fall through to return false.
        switch (keyCode) {
            // scan keys: tracked so a long press can toggle auto scan
            case KeyEvent.KEYCODE_F8:
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.startTracking();
                    Log.e("MainActivity长按","event.getRepeatCount()" + " = " + event.getRepeatCount());
                    // A repeat count of 0 marks the first down event; repeats from a held key have
                    // higher counts and leave shortPress unchanged.
                    if(event.getRepeatCount() == 0) {
                        shortPress = true;
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_EXPLORER:
            case KeyEvent.KEYCODE_F3:
                // Stop and start are guarded by the flag, so a repeated press does not notify the
                // listener again. The key is consumed either way.
                if (isScanning) {
                    stopAutoScan();
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_F2:
                if (!isScanning) {
                    startAutoScan();
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_F1:
                // The key code is passed to onKeyLock and the key is consumed.
                onKeyLock(keyCode);
                return true;

        }

        return false;
    }

    @Override
    public boolean keyLongPress(int keyCode, KeyEvent event) {
        Log.e("MainActivity长按","keyCode = " + keyCode);
        // Each long press flips auto scan: if it is running it stops, and if it is idle it starts.
        // Only the three scan keys tracked in keyDown are handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F8:
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
                shortPress = false;
                if (isScanning) {
                    Log.e("MainActivity长按","keyCode = " + keyCode + "结束连扫");
                    stopAutoScan();
                } else {
                    Log.e("MainActivity长按","keyCode = " + keyCode + "开始连扫");
                    startAutoScan();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_F8:
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
                // Scan keys are consumed on release; all other keys go to the base class.
                shortPress = false;
                return true;
        }
        return super.keyUp(keyCode, event);
    }

    @Override
    public boolean getAutoScanState() {
        return isScanning;
    }

    @Override
    public boolean checkConnect() {
        // Always reports connected. connect and disconnect do nothing because commands travel as
        // broadcasts.
        return true;
    }
}
