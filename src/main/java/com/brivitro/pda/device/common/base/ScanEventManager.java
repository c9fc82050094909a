/*
 * Sends command broadcasts and turns their reply broadcasts into OnScanCallback calls. A lazily
 * created singleton holds one receiver and a list of callbacks. init stores the context, maps ten
 * reply actions to one ScanHandler and registers the receiver; it must run before sendBroadcast,
 * which uses that context. Each reply is passed to every registered callback in registration
 * order.
 */
package com.brivitro.pda.device.common.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanEventManager extends IntentEvent {
    private static final String TAG = "ScanEventManager";
    /**
     * A copy-on-write list, so each dispatch loop walks a snapshot and a callback that registers
     * or unregisters during delivery does not disturb the loop. Registering the same callback
     * twice makes it fire twice, and one unregister removes only one copy.
     */
    private final Collection<OnScanCallback> mScanCallbacks = new CopyOnWriteArrayList<>();

    private static ScanEventManager mInstance;

    public static ScanEventManager getInstance() {
        // Creation happens under the class lock, so two threads cannot each build an instance.
        synchronized (ScanEventManager.class) {
            if (mInstance == null) {
                mInstance = new ScanEventManager();
            }
        }

        return mInstance;
    }

    private ScanEventManager() {
    }

    public void init(Context context) {
        setContext(context);
        // One handler instance serves every reply action and picks its branch from the intent's
        // action.
        ScanHandler handler = new ScanHandler();
        addHandler(Actions.RECEIVE_START_SCAN, handler);
        addHandler(Actions.RECEIVE_SN, handler);
        addHandler(Actions.RECEIVE_STOP_SCAN, handler);
        addHandler(Actions.RECEIVE_SET_SYSTEM_TIME, handler);
        addHandler(Actions.RECEIVE_SET_SCAN_INTERVAL, handler);
        addHandler(Actions.RECEIVE_ALLOW_PULL_STATUSBAR, handler);
        addHandler(Actions.RECEIVE_ALLOW_CLICK_HOME_KEY, handler);
        addHandler(Actions.RECEIVE_SET_SCAN_LIGHT, handler);
        addHandler(Actions.RECEIVE_SET_SCAN_OUTPUT_MODEL, handler);
        addHandler(Actions.RECEIVE_SET_SCAN_DELAY_INTERVAL, handler);
        // This call comes after every addHandler, so the filter handed to Android already holds
        // all ten reply actions.
        registerReceiver();
        Log.e(TAG, "ScanEventManager init.");
    }

    @Override
    public void close() {
        super.close();
    }

    public void registerScanCallback(OnScanCallback callback) {
        synchronized (mScanCallbacks) {
            mScanCallbacks.add(callback);
        }
    }

    public void unregisterScanCallback(OnScanCallback callback) {
        synchronized (mScanCallbacks) {
            mScanCallbacks.remove(callback);
        }
    }

    public void sendBroadcast(Intent intent) {
        // Logs the command's cmd_id and action, then sends a normal broadcast; getContext() is
        // null until init has run.
        Log.e(TAG, "cmd_id:" + intent.getStringExtra("cmd_id") + "action" + intent.getAction());
        getContext().sendBroadcast(intent);
    }

    private class ScanHandler implements Handler {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A reply without a result extra reads as false and is passed on as false.
            Boolean result = intent.getBooleanExtra("result", false);
            Log.e(TAG, "action:" + action + "cmd_id:" + intent.getStringExtra("cmd_id") + "result:" + result);
            // action is never null here, because IntentEvent only dispatches actions that have a
            // map entry.
            switch (action) {
                case Actions.RECEIVE_SET_SYSTEM_TIME:
                    Log.e(TAG, "设置系统时间:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.setSysTime(result);
                    }
                    break;
                case Actions.RECEIVE_ALLOW_CLICK_HOME_KEY:
                    Log.e(TAG, "设置禁用home键:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.allowClickHomeKey(result);
                    }
                    break;
                case Actions.RECEIVE_ALLOW_PULL_STATUSBAR:
                    Log.e(TAG, "设置允许下拉状态栏:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.allowPullStatusBar(result);
                    }
                    break;
                case Actions.RECEIVE_SET_SCAN_LIGHT:
                    Log.e(TAG, "设置扫描时是否补光:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.setScanLight(result);
                    }
                    break;
                case Actions.RECEIVE_SET_SCAN_INTERVAL:
                    Log.e(TAG, "设置扫描间隔:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.setSscanInterval(result);
                    }
                    break;
                case Actions.RECEIVE_SET_SCAN_OUTPUT_MODEL:
                    Log.e(TAG, "设置扫描输出模式:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.setScanOutputModel(result);
                    }
                    break;
                case Actions.RECEIVE_START_SCAN:
                    // Scan data comes in the code extra. A null or empty code returns early, so no
                    // callback ever sees it.
                    String data = intent.getStringExtra("code");
                    if (TextUtils.isEmpty(data))
                        return;
                    Log.e(TAG, "接收扫描数据:" + data);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.receiveScanData(data);
                    }
                    break;
                case Actions.RECEIVE_STOP_SCAN:
                    Log.e(TAG, "停止扫描:" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.stopScan(result);
                    }
                    break;
                case Actions.RECEIVE_SN:
                    // The serial is passed on unchanged, including null when the sn extra is
                    // absent.
                    String sn = intent.getStringExtra("sn");
                    Log.e(TAG, "获取SN:" + sn);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.receiveSn(sn);
                    }
                    break;
                case Actions.RECEIVE_SET_SCAN_DELAY_INTERVAL:
                    Log.e(TAG, "设置扫描间隔(未扫描到数据时):" + result);
                    for (OnScanCallback callback : mScanCallbacks) {
                        callback.setScanDelayInterval(result);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
