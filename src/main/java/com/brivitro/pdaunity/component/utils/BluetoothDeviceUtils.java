/*
 * Wraps Bluetooth pairing calls so that each one reports failure as false instead of throwing.
 * Pairing, PIN entry and confirmation call BluetoothDevice directly, while unpairing reaches a
 * hidden method by reflection.
 */
package com.brivitro.pdaunity.component.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

/**
 * @desc 蓝牙配对操作
 * removeBond 是系统隐藏接口，通过反射调用；其余直接调用 BluetoothDevice 的公开方法。失败时返回 false。
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceUtils {

    /**
     * 发起配对
     */
    public static boolean createBond(BluetoothDevice device) {
        try {
            return device.createBond();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 解除配对
     */
    public static boolean removeBond(BluetoothDevice device) {
        try {
            // getMethod finds only public methods; if the platform lacks removeBond,
            // NoSuchMethodException is caught and false is returned.
            Method method = BluetoothDevice.class.getMethod("removeBond");
            // The cast assumes the hidden method returns a boolean; a null or other result throws
            // and is caught as a failure.
            return (Boolean) method.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置配对 PIN 码（UTF-8 字节）
     */
    public static boolean setPin(BluetoothDevice device, String pin) {
        // A null pin is rejected up front and never reaches the device.
        if (pin == null) {
            return false;
        }
        try {
            return device.setPin(pin.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 确认（或拒绝）配对请求
     */
    public static boolean setPairingConfirmation(BluetoothDevice device, boolean confirm) {
        try {
            return device.setPairingConfirmation(confirm);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
