/*
 * Collects the device's current network type and a signal level, writing both through put under
 * NETWORK_TYPE and NETWORK_RSSI. doCollectAutomatically asks getNetWorkType for 0 (Wi-Fi), 1 (any
 * other active network) or -1 (none), then picks where the level comes from. It uses the Wi-Fi
 * RSSI bucketed to 0–4, a one-shot cellular signal listener run on its own Looper thread, or a
 * fixed -1. The cellular path blocks the collecting thread until the listener's first callback has
 * stored its level. It stores no level when there is no TelephonyManager or no SIM.
 */
package com.brivitro.gather.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivitro.gather.base.BaseDeviceInfoGather;

/**
 * 描述：获取设备网络状态
 */
public class NetWorkInfoGather extends BaseDeviceInfoGather {

    /**
     * 网络类型
     *
     * @see com.brivitro.gather.api.NetWorkInfoGather#getNetWorkType()
     */
    public static final String NETWORK_TYPE = "network_type";

    /**
     * wifi值为wifi信号等级
     * 移动网络为移动网络信号强度等级
     *
     * @see com.brivitro.gather.api.NetWorkInfoGather#getWifiInfo()
     * @see com.brivitro.gather.api.NetWorkInfoGather#getMobileNetworkInfo()
     */
    public static final String NETWORK_RSSI = "network_rssi";


    /**
     * Lazily created by getInstance with double-checked locking, and shared by every caller.
     */
    private static NetWorkInfoGather instance;

    private NetWorkInfoGather() {
    }

    public static NetWorkInfoGather getInstance() {
        if (instance == null) {
            synchronized (NetWorkInfoGather.class) {
                if (instance == null) {
                    instance = new NetWorkInfoGather();
                }
            }
        }
        return instance;
    }

    @Override
    protected void doCollectAutomatically() {
        // The type picks the branch below; with no active network the level is written as -1.
        int type = getNetWorkType();
        put(NETWORK_TYPE, type);
        if (0 == type) {    //网络类型(1:移动网络 0:无线网络 -1:无网络)
            int rssi = getWifiInfo();
            put(NETWORK_RSSI, rssi);
        } else if (1 == type) {
            // The level is written from the listener callback, and only once a reading arrives;
            // without a SIM no level is stored at all.
            getMobileNetworkInfo();
        } else {
            put(NETWORK_RSSI, -1);
        }
    }

    /**
     * 判断是否有网络连接
     *
     * @return 0 WIFI
     * 1 其他网络（移动网络）
     * -1 无网络
     */
    public int getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which maps to -1; every
        // non-Wi-Fi type, cellular or otherwise, maps to 1.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    private int getWifiInfo() {
        int wifiSignaleLevel = 0;
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //获取wifiInfo对象，该对象包含了当前wifi连接的所有信息
        if (wifiInfo.getBSSID() != null) {
            // calculateSignalLevel maps the RSSI in dBm onto five buckets, 0 to 4; a null BSSID,
            // meaning no association, leaves the level at 0.
            wifiSignaleLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            int speed = wifiInfo.getLinkSpeed();
            String name = wifiInfo.getSSID();
        }
        return wifiSignaleLevel;
    }

    private void getMobileNetworkInfo() {
        TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        boolean hasSim = hasSimCard(tm);
        if (!hasSim) {
            return;
        }

        // The listener callbacks need a Looper, so they run on a thread of its own: a pool thread
        // keeps its Looper, and a quit one cannot loop again. After the first reading the listener
        // unregisters itself and quits the looper, that thread ends and this method returns.
        Thread listening = new Thread(new Runnable() {
            @Override
            public void run() {
                listenSignalStrengths(tm);
            }
        }, "NetworkGather");
        listening.start();
        try {
            // Waits for the listener thread to end, which happens after the first signal reading;
            // on interrupt the flag is restored and the method returns without waiting further.
            listening.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void listenSignalStrengths(final TelephonyManager tm) {
        // Gives this thread a Looper so the PhoneStateListener created next, which binds to the
        // current thread's Looper, has its callbacks delivered here.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        tm.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // 获取移动网络信号强度
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // On API levels above M the platform's own 0–4 level is stored directly.
                    int level = signalStrength.getLevel();
                    Log.d("NetworkGather", "手机移动蜂窝网络信号: " + level);
                    put(NETWORK_RSSI, level);
                } else {
                    int asu = signalStrength.getGsmSignalStrength();
                    // Converts GSM ASU to dBm: ASU 20 gives 40 - 113 = -73 dBm, which falls in the
                    // -85 to -70 band and stores level 2.
                    int rssi = (asu * 2) - 113;
                    Log.d("NetworkGather", "手机移动蜂窝网络信号: " + rssi);
                    if (rssi >= -55) {
                        // mdBm ≥  -55 信号强
                        put(NETWORK_RSSI, 4);
                    } else if (rssi >= -70 && rssi < -55) {
                        // -70 ≤mdBm  < - 55 信号较强
                        put(NETWORK_RSSI, 3);
                    } else if (rssi >= -85 && rssi < -70) {
                        // -85 ≤mdBm  < -70 信号中等，不及前两者，但仍能满足使用
                        put(NETWORK_RSSI, 2);
                    } else if (rssi >= -100 && rssi < -85) {
                        // -100 ≤mdBm  < -85 信号差，个别业务不能正常使用，但基本可用
                        put(NETWORK_RSSI, 1);
                    } else {
                        // mdBm < -100 基本不可用
                        put(NETWORK_RSSI, 0);
                    }
                }
                // Unregistering before quitting makes this a single reading; quitting lets
                // Looper.loop return so the thread, and the join in getMobileNetworkInfo, can
                // finish.
                tm.listen(this, PhoneStateListener.LISTEN_NONE);
                looper.quit();
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Blocks here handling callbacks until looper.quit() runs in the listener.
        Looper.loop();
    }

    /**
     * 是否有sim卡
     */
    public boolean hasSimCard(TelephonyManager telManager) {
        int simState = telManager.getSimState();
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no SIM; any other state, such as a locked SIM, returns
        // true and lets listening go ahead.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }
}
