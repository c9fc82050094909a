/*
 * Turns Wi-Fi system broadcasts into calls on registered WifiCallback listeners. init builds an
 * IntentFilter and an action-to-Handler map together, then registers one BroadcastReceiver. Each
 * incoming intent is routed by its action to the matching Handler. That handler reads the intent
 * extras and dispatches a signal level or an on/off state to every callback while holding the
 * mCallbacks lock. init must run before close and before any broadcast can arrive, since the map,
 * filter and context are only set there.
 */
package com.brivitro.pdaunity.component.event.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WifiEventManager {

    private static final String TAG = "WifiEventManager";
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static WifiEventManager mIntance;

    //广播监听
    private IntentFilter mAdapterIntentFilter;
    private Context mContext;
    /**
     * Nothing in this class assigns this field, so it is null when passed to registerReceiver and
     * broadcasts are delivered on the main thread.
     */
    private android.os.Handler mReceiverHandler;
    private WifiManager mWifiManager;


    /**
     * Also serves as the lock for registration and dispatch; being an ArrayList, the same callback
     * added twice is notified twice, and one unregisterCallback removes only one copy.
     */
    private final Collection<WifiCallback> mCallbacks = new ArrayList<WifiCallback>();
    /**
     * Holds one Handler per intent action; a second addHandler for the same action replaces the
     * earlier handler, while the filter still lists the action once.
     */
    private Map<String, Handler> mHandlerMap;

    /**
     * Only creates the instance; callers must still call init before broadcasts are handled.
     */
    public static WifiEventManager getInstance() {
        synchronized (WifiEventManager.class) {
            if (mIntance == null) {
                mIntance = new WifiEventManager();
            }
        }
        return mIntance;
    }

    /**
     * Keeps the map and the filter in step, so every action the receiver is registered for has a
     * handler; it must run before registerReceiver, which reads the filter at registration time.
     */
    private void addHandler(String action, Handler handler) {
        mHandlerMap.put(action, handler);
        mAdapterIntentFilter.addAction(action);
    }

    public void init(Context ctx) {
        mContext = ctx;
        mAdapterIntentFilter = new IntentFilter();
        mHandlerMap = new HashMap<String, Handler>();

        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        addHandler(WifiManager.WIFI_STATE_CHANGED_ACTION, new StateChangedHandler());
        addHandler(WifiManager.NETWORK_STATE_CHANGED_ACTION, new ConnectionStateChangedHandler());
        addHandler(WifiManager.RSSI_CHANGED_ACTION, new RssiChangedHandler());


        Log.e(TAG, "WifiEventManager init.");

        mContext.registerReceiver(mBroadcastReceiver, mAdapterIntentFilter, null, mReceiverHandler);
    }

    /**
     * Requires a prior init, because it uses the context and the receiver registered there.
     */
    public void close() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    public void registerCallback(WifiCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(WifiCallback callback) {
        synchronized (mCallbacks) {
          mCallbacks.remove(callback);
        }
    }

    /**
     * Runs on the receiver's thread while holding the callbacks lock, so a callback must not
     * register or unregister from inside onWifiLevel or onStateChanged; that would modify the list
     * mid-iteration and throw ConcurrentModificationException.
     */
    private void dispatchLevelChanged(int level) {
        synchronized (mCallbacks) {
            for (WifiCallback cb : mCallbacks) {
                cb.onWifiLevel(level);
            }
        }
    }

    private void dispatchStateChanged(boolean state) {
        synchronized (mCallbacks) {
            for (WifiCallback cb : mCallbacks) {
                cb.onStateChanged(state);
            }
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // An action absent from the map gives a null lookup and the broadcast is ignored.
                Handler handler = mHandlerMap.get(action);
                if (handler != null) {
                    handler.onReceive(context, intent);
                }
            }
        };

    // onReceive 在主线程调用, 需要快速返回结果.
    interface Handler {
        void onReceive(Context context, Intent intent);
    }

    //wifi系统开启状态
    private class StateChangedHandler implements Handler {
        /**
         * A missing state extra defaults to disabled and so dispatches false; enabling only logs,
         * and true is reported later by the connection handler once a network connects.
         * Intermediate states such as enabling or disabling are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG,"wifi开启状态变化");
            int wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            Log.i(TAG, "系统状态:" + wifiState);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                Log.i(TAG, "系统开启wifi");
            }else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                Log.i(TAG, "系统关闭wifi");
                dispatchStateChanged(false);
            }
        }
    }

    //wifi信号
    private class RssiChangedHandler implements Handler {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG,"wifi信号变化");
            // A missing RSSI extra reads as 0, which the level calculation treats as the strongest
            // signal.
            int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
            int signalLevel = calculateSignalLevel(newRssi);
            Log.i(TAG, "信号:" + newRssi + "  等级:" + signalLevel);
            dispatchLevelChanged(signalLevel);
        }
        /**
         * Maps RSSI onto levels 0 to 3 with the platform formula: -100 dBm or weaker gives 0, -55
         * dBm or stronger gives 3, and -70 dBm gives (30 × 3) / 45 = 2.
         */
        private int calculateSignalLevel(int rssi) {
            return WifiManager.calculateSignalLevel(rssi,4);
        }
    }

    /**
     * Reports connection changes: DISCONNECTED dispatches false and CONNECTED dispatches true,
     * while every other state is only logged.
     */
    private class ConnectionStateChangedHandler implements Handler {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(
                    WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
            // networkInfo is dereferenced before any check, so the broadcast must carry the
            // network info extra.
            NetworkInfo.State state = networkInfo.getState();
            Log.e(TAG,"wifi连接状态变化 = " + state);
            // Without WifiInfo only a disconnect is dispatched. Quotes are stripped from the SSID
            // only for logging.
            if (wifiInfo != null || state.equals(NetworkInfo.State.DISCONNECTED)) {
                // The empty fallback is only reached on a disconnect without WifiInfo, where it
                // becomes the logged SSID.
                String ssid = wifiInfo != null ? wifiInfo.getSSID().replace("\"", "") : "";
                if (state.equals(NetworkInfo.State.DISCONNECTED)) {
                    Log.i(TAG, "wifi断开 = " + ssid);
                    dispatchStateChanged(false);
                } else if (state.equals(NetworkInfo.State.CONNECTED)) {
                    Log.i(TAG, "wifi已连接 = " + ssid);
                    dispatchStateChanged(true);
                } else if (state.equals(NetworkInfo.State.CONNECTING)) {
                    Log.i(TAG, "wifi连接中 = " + ssid);
                } else {
                    Log.i(TAG, "wifi状态 = " + ssid);
                }
            }
        }
    }
}
