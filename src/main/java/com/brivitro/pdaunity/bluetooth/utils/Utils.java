/*
 * Bluetooth helper that opens an RFCOMM socket to a device's serial port service by its UUID.
 */
package com.brivitro.pdaunity.bluetooth.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙工具
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * 串口服务(SPP)的标准UUID
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * 创建到设备串口服务的 RFCOMM 连接，失败返回 null
     */
    @SuppressLint("MissingPermission")
    public static BluetoothSocket createRfcommSocket(BluetoothDevice device) {
        try {
            // The returned socket is not yet connected; the caller still has to call connect.
            return device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException | SecurityException e) {
            // A missing permission surfaces as SecurityException and, like an IOException, is
            // logged and turned into a null result.
            Log.e(TAG, "createRfcommSocket: " + e.getMessage());
            return null;
        }
    }
}
