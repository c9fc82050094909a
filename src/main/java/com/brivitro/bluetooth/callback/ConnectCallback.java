/*
 * Listener for connection events; Bluetooth posts each call to the main thread, with start coming
 * before success or fail for one attempt.
 */
package com.brivitro.bluetooth.callback;

import com.brivitro.bluetooth.entity.ConnectInfo;
import com.brivitro.bluetooth.exception.ConnectException;

/**
 * 蓝牙连接回调，均在主线程回调
 */
public interface ConnectCallback {

    void onConnectStart(String mac);

    void onConnectSuccess(ConnectInfo connectInfo);

    void onConnectFail(ConnectException e);

    void onDisConnect(String mac);
}
