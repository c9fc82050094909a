/*
 * Listener for Wi-Fi signal level changes and for Wi-Fi being switched on or off.
 */
package com.brivitro.pdaunity.component.event.network.wifi;

public interface WifiCallback {

    // Wifi信号等级发生变化
    void onWifiLevel(int level);
    // WIFI打开或者关闭
    void onStateChanged(boolean isOpen);

}
