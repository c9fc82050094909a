/*
 * Wraps a model-specific scanner Device behind one lazily created singleton. init picks a drive
 * type from DeviceMap, replaces it when the system protocol version is 2.0, 2.1 or 2.2, builds the
 * Device through DeviceFactory and installs its callbacks. Scan results are trimmed, dropped while
 * disabled, filtered against a one-second duplicate window, and then delivered on the main thread
 * to the most recently added scan listener only. Serial-number, lock-key, setting and
 * auto-scan-state events go to every registered listener of their kind. The other public methods
 * forward to the Device, and until init succeeds they do nothing or return false or null.
 */
package com.brivitro.pda.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.brivitro.pda.device.api.AutoScanListener;
import com.brivitro.pda.device.api.OnLockShortKeyListener;
import com.brivitro.pda.device.api.OnSNListener;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pda.device.api.OnSettingListener;
import com.brivitro.pda.device.api.device.Device;
import com.brivitro.pda.device.api.drive.DriveType;
import com.brivitro.pda.device.api.model.DeviceMap;

import java.util.ArrayList;
import java.util.List;

public class PDAScanDrive {

    static final String TAG = "PDAScanDrive";

    /**
     * Created on the first getInstance call and reused afterwards; nothing in this class resets
     * it.
     */
    private static PDAScanDrive mInstance;

    /**
     * Stays null until init succeeds, and every forwarding method checks it first.
     */
    private Device mDevice;

    /**
     * Scan listeners act as a stack: dispatchScan notifies only the last one added, so a newly
     * added listener takes over scans until it is removed.
     */
    private List<OnScanListener> mScanCallbacks = new ArrayList<>();
    private List<OnSNListener> mSNCallbacks = new ArrayList<>();
    private List<OnSettingListener> mSettingCallbacks = new ArrayList<>();
    private List<OnLockShortKeyListener> mLockCallbacks = new ArrayList<>();
    private List<AutoScanListener> mAutoScanStateCallbacks = new ArrayList<>();
    /**
     * When false, scan results are discarded before the duplicate filter runs, so they also leave
     * lastBill and lastTime unchanged.
     */
    private boolean enable = true;
    /**
     * Value returned by getAutoScanSpeed. It defaults to 100 and is updated only when a Device
     * exists.
     */
    private long mAutoScanSpeed = 100;

    /**
     * Time and trimmed code of the last dispatched scan, which together drive the one-second
     * duplicate filter.
     */
    private long lastTime = 0;
    private String lastBill = "";

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PDAScanDrive getInstance() {
        if (mInstance == null) {
            mInstance = new PDAScanDrive();
        }
        return mInstance;
    }

    public boolean init(Context context) {
        // The protocol version property takes priority: for 2.0, 2.1 or 2.2 the mapped type
        // becomes ZTO_COMMON_2_1, while any other value keeps the mapped type, which may be null.
        DriveType driveType = DeviceMap.getDriveType();
        String protocolVersion = getProtocolVersion();
        switch (protocolVersion) {
            //驱动要兼容以下协议版本
            case "2.0":
            case "2.1":
            case "2.2":
                driveType = DriveType.ZTO_COMMON_2_1;
                break;
            default:
                break;
        }
        Log.e(TAG, "driveType=" + driveType);
        if (driveType == null) {
            Log.e(TAG, "此设备尚未对接扫描协议，不能初始化");
            return false;
        }
        // If the factory has no Device for this type, init returns false and mDevice is left null,
        // so the forwarding methods stay no-ops.
        mDevice = DeviceFactory.get(driveType);
        if (mDevice == null) {
            Log.e(TAG, "此设备驱动不存在，不能初始化");
            return false;
        }
        Log.d(TAG, "设备驱动：" + mDevice.getClass().getSimpleName());
        mDevice.init(context.getApplicationContext());

        mDevice.setOnScanListener(new OnScanListener() {
            @Override
            public void onScanResult(String code) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // A whitespace-only code passes the emptiness check above and is dispatched as an
                // empty string after trimming.
                String billNum = code.trim();
                if (!isEnable()) {
                    return;
                }
                //1秒内重复扫描的相同单号不再分发
                long curTime = System.currentTimeMillis();
                // Example: "A" at t=0 is dispatched; "A" at t=500 is dropped and lastTime stays 0;
                // "A" at t=1200 is dispatched again. A different code inside the window is
                // dispatched and restarts the window. Because of Math.abs, a clock that jumps
                // backwards by less than a second still counts as inside the window.
                if (Math.abs(curTime - lastTime) < 1000) {
                    if (!lastBill.equals(billNum)) {
                        lastBill = billNum;
                        lastTime = curTime;
                        onScan(billNum);
                    }
                } else {
                    lastBill = billNum;
                    lastTime = curTime;
                    onScan(billNum);
                }
            }
        });

        // Unlike scans, the remaining device events are forwarded unfiltered to every listener of
        // their kind, on whichever thread the Device invokes them.
        mDevice.setOnSNListener(new OnSNListener() {
            @Override
            public void onSNResult(String phoneSN, String cpuSN) {
                dispatchSN(phoneSN, cpuSN);
            }
        });

        mDevice.setOnLockShortKeyListener(new OnLockShortKeyListener() {
            @Override
            public void onLockShortKey(int keycode) {
                dispatchLockShortKey(keycode);
            }
        });

        mDevice.setOnSettingListener(new OnSettingListener() {
            @Override
            public void setSysTime(boolean isStart) {
                dispatchSetting(isStart);
            }
        });

        mDevice.setAutoScanListener(new AutoScanListener() {
            @Override
            public void onAutoScanStateChanged(boolean scanStart) {
                dispatchAutoScanState(scanStart);
            }
        });

        return true;
    }

    public String getProtocolVersion() {
        // UNKNOW is the default passed to SystemProperties.get; it matches no case in init's
        // switch, so the DeviceMap type is kept.
        return SystemProperties.get("sys.zto.pda.action.version", "UNKNOW");
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private void dispatchScan(String billNum) {
        // Only the last added listener receives the code; with none registered the scan is
        // dropped.
        int size = mScanCallbacks.size();
        if (size > 0) {
            mScanCallbacks.get(size - 1).onScanResult(billNum);
        }
    }

    private void onScan(final String billNum) {
        // Scan listeners always run on the main thread. A call from another thread is posted to
        // the main looper, so dispatch then happens after onScan has returned.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchScan(billNum);
                }
            });
        } else {
            dispatchScan(billNum);
        }
    }

    private void dispatchSN(String phoneSN, String cpuSN) {
        for (OnSNListener callback : mSNCallbacks) {
            callback.onSNResult(phoneSN, cpuSN);
        }
    }

    private void dispatchSetting(boolean isStart) {
        for (OnSettingListener listener : mSettingCallbacks) {
            listener.setSysTime(isStart);
        }
    }

    private void dispatchAutoScanState(boolean isStart) {
        for (AutoScanListener listener : mAutoScanStateCallbacks) {
            listener.onAutoScanStateChanged(isStart);
        }
    }

    private void dispatchLockShortKey(int keycode) {
        for (OnLockShortKeyListener callback : mLockCallbacks) {
            callback.onLockShortKey(keycode);
        }
    }

    /**
     * The lists are plain ArrayLists: adding the same listener twice makes it fire twice, and each
     * remove call takes out one occurrence.
     */
    public void addSettingCallback(OnSettingListener callback) {
        mSettingCallbacks.add(callback);
    }

    public void removeSettingCallback(OnSettingListener callback) {
        mSettingCallbacks.remove(callback);
    }

    public void addScanCallback(OnScanListener callback) {
        mScanCallbacks.add(callback);
    }

    public void addAutoScanStateCallback(AutoScanListener callback) {
        mAutoScanStateCallbacks.add(callback);
    }

    public void removeScanCallback(OnScanListener callback) {
        mScanCallbacks.remove(callback);
    }

    public void addSNCallback(OnSNListener callback) {
        mSNCallbacks.add(callback);
    }

    public void removeSNCallback(OnSNListener callback) {
        mSNCallbacks.remove(callback);
    }

    public void addLockShortKeyListener(OnLockShortKeyListener callback) {
        mLockCallbacks.add(callback);
    }

    public void removeLockShortKeyListener(OnLockShortKeyListener callback) {
        mLockCallbacks.remove(callback);
    }

    public boolean getSn() {
        if (mDevice !=null){
            // The serial numbers are not returned here; they reach callers only through the
            // OnSNListener that init installs, which fans out to every SN listener. A true result
            // only means a Device existed to ask.
            mDevice.getSN();
            return true;
        }
        return false;
    }

    //------------Device接口---------------

    public boolean keyDown(int keyCode, KeyEvent event) {
        // Without a Device, the key event is reported as not handled (false).
        return mDevice != null && mDevice.keyDown(keyCode, event);
    }

    public boolean keyLongPress(int keyCode, KeyEvent event) {
        return mDevice != null && mDevice.keyLongPress(keyCode, event);
    }

    public boolean keyUp(int keyCode, KeyEvent event) {
        return mDevice != null && mDevice.keyUp(keyCode, event);
    }

    public void setTime(long date) {
        if (mDevice != null) {
            mDevice.setTime(date);
        }
    }

    public void setAutoScanSpeed(long scanSpeed) {
        if (mDevice != null) {
            // The stored speed changes only when a Device exists, so a call before init leaves
            // getAutoScanSpeed at its previous value.
            mAutoScanSpeed = scanSpeed;
            mDevice.setAutoScanSpeed(scanSpeed);
        }
    }

    public long getAutoScanSpeed() {
        return mAutoScanSpeed;
    }

    public void checkConnection() {
        // Reconnects only when the Device reports that it is not connected, and does nothing
        // before init.
        if (mDevice != null && !mDevice.checkConnect()) {
            Log.e(TAG, "重新连接");
            mDevice.connect();
        }
    }

    //Activity生命周期

    public void onPause() {
        // These lifecycle forwards do nothing before init succeeds.
        if (mDevice != null)
            mDevice.onPause();
    }

    public void onResume(Context context) {
        if (mDevice != null)
            mDevice.onResume(context);
    }

    public void destroy() {
        // mDevice and all listener lists are kept after destroy; only a later init replaces the
        // Device.
        if (mDevice != null)
            mDevice.destroy();
    }

    public void startScan() {
        if (mDevice != null)
            mDevice.startScan();
    }

    public void stopScan() {
        if (mDevice != null)
            mDevice.stopScan();
    }

    public void startAutoScan() {
        if (mDevice != null)
            mDevice.startAutoScan();
    }

    public void stopAutoScan() {
        if (mDevice != null)
            mDevice.stopAutoScan();
    }

    //设置Home键 是否可用
    public void setKeyHomeEnable(boolean enable) {
        if (mDevice == null) {
            return;
        }
        mDevice.setKeyHomeEnable(enable);
    }

    //设置最近任务键 是否可用
    public void setKeyTaskEnable(boolean enable) {
        if (mDevice == null) {
            return;
        }
        mDevice.setKeyTaskEnable(enable);
    }

    //设置状态栏是否可用
    public void setStatusBarEnable(boolean enable) {
        if (mDevice == null) {
            return;
        }
        mDevice.setStatusBarEnable(enable);
    }

    //返回设备锁定快捷键
    public String[] getLockShortKeyNames() {
        // Returns null rather than an empty array before init, so callers have to handle null.
        if (mDevice == null) {
            return null;
        }
        return mDevice.getLockShortKeyNames();
    }

    /**
     * 设置扫描手电筒状态
     */
    public void setScanLight(boolean enable) {
        if (mDevice != null) {
            mDevice.setScanLight(enable);
        }
    }

    /**
     * 设置系统时间
     */
    public void setSysTime(long sysTime) {
        if (mDevice != null) {
            mDevice.setSysTime(sysTime);
        }
    }

    /**
     * 设置扫描数据结果返回的方式
     */
    public void setScanOutputModel(int model) {
        if (mDevice != null) {
            mDevice.setScanOutputModel(model);
        }
    }

    /**
     * 允许或禁止循环扫描
     */
    public void allowRecycleScan(boolean allow) {
        if (mDevice != null) {
            mDevice.allowRecycleScan(allow);
        }
    }

    /**
     * 设置扫描重复间隔
     */
    public void setScanInterval(long scanInterval){
        if (mDevice != null) {
            mDevice.setScanInterval(scanInterval);
        }
    }

    /**
     * 设置延时启动扫描时间
     */
    public void setScanDelayInterval(long delayInterval){
        if (mDevice != null) {
            mDevice.setScanDelayInterval(delayInterval);
        }
    }


    /**
     * 是否处于加速扫描状态
     */
    public boolean getAutoScanState(){
        // Before init this returns false, the same value as when no accelerated scan is running.
        if (mDevice != null) {
            return mDevice.getAutoScanState();
        }
        return false;
    }
}
