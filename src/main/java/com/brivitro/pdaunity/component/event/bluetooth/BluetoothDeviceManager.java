/*
 * Routes connect and disconnect requests to the balance or printer singleton by device type, and
 * classifies devices by their name. Connection events from both singletons are forwarded to the
 * single Callback given in the last connect call. The listeners are attached in onResume and
 * detached in onPause, so events reach the callback only between those calls.
 */
package com.brivitro.pdaunity.component.event.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalanceType;
import com.brivitro.pdaunity.bluetooth.device.OnBluetoothBalanceListener;
import com.brivitro.pdaunity.component.utils.TextUtils;

public class BluetoothDeviceManager {

    private static BluetoothDeviceManager sInstance = new BluetoothDeviceManager();

    private Callback mCallback;

    public static BluetoothDeviceManager getInstance() {
        return sInstance;
    }

    /**
     * Returns null for a null or empty name. A name containing any printer marker gives PRINT, and
     * every other name gives BALANCE. For example, "HM-A300" gives PRINT, while an unrecognised
     * "ABC" gives BALANCE.
     */
    public static BluetoothDeviceType getDeviceType(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (isPrinter(name)) {
            return BluetoothDeviceType.PRINT;
        }
        return BluetoothDeviceType.BALANCE;
    }

    /**
     * Uses case-sensitive substring matching, so "hm" in lower case does not count as a printer.
     */
    private static boolean isPrinter(String name) {
        if (name.contains("QR")) {
            return true;
        }
        if (name.contains("ZK") || name.contains("ZTO") || name.contains("XT")) {
            return true;
        }
        if (name.contains("HM")) {
            return true;
        }
        if (name.contains("JLP")) {
            return true;
        }
        return false;
    }

    /**
     * The callback is replaced even when the type is neither value and nothing is connected.
     * Balances always use type A27E, and the printer receives 10000 unchanged as its third
     * argument.
     */
    public void connect(BluetoothDeviceType deviceType, String deviceId, String name, Callback callback) {
        mCallback = callback;
        if (deviceType == BluetoothDeviceType.BALANCE) {
            BluetoothBalance.getInstance().connect(deviceId, BluetoothBalanceType.A27E);
        } else if (deviceType == BluetoothDeviceType.PRINT) {
            PrinterManager.getInstance().connect(name, deviceId, 10000);
        }
    }

    public void disconnect(BluetoothDeviceType deviceType, String deviceId, String name) {
        if (deviceType == BluetoothDeviceType.BALANCE) {
            BluetoothBalance.getInstance().disconnect();
        } else if (deviceType == BluetoothDeviceType.PRINT) {
            PrinterManager.getInstance().disconnect();
        }
    }

    /**
     * Status 0 reports connected and status 2 reports disconnected. Other statuses and all weight
     * readings are ignored.
     */
    private OnBluetoothBalanceListener mOnBluetoothBalanceListener = new OnBluetoothBalanceListener() {

        @Override
        public void onConnectionChange(BluetoothDevice device, int status) {
            // 0: connected, 2: disconnected
            switch (status) {
                case 0:
                    if (mCallback != null) {
                        mCallback.onConnectionChange(true);
                    }
                    break;
                case 2:
                    if (mCallback != null) {
                        mCallback.onConnectionChange(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onWeightChange(BluetoothDevice device, double weight) {

        }
    };

    /**
     * Print results are ignored, and a successful or failed printer connection is reported as true
     * or false respectively.
     */
    private PrinterManager.PrintCallback mPrintCallback = new PrinterManager.PrintCallback() {
        @Override
        public void onPrintResult(boolean isSuccess, String content, int percent) {

        }

        @Override
        public void onConnected() {
            if (mCallback != null) {
                mCallback.onConnectionChange(true);
            }
        }

        @Override
        public void onConnectFail(String msg) {
            if (mCallback != null) {
                mCallback.onConnectionChange(false);
            }
        }
    };

    /**
     * Must be paired with onPause so the listeners are not left registered on the singletons.
     */
    public void onResume() {
        BluetoothBalance.getInstance().register(mOnBluetoothBalanceListener);
        PrinterManager.getInstance().addCallback(mPrintCallback);
    }

    public void onPause() {
        BluetoothBalance.getInstance().unregister(mOnBluetoothBalanceListener);
        PrinterManager.getInstance().removeCallback(mPrintCallback);
    }

    public interface Callback {
        void onConnectionChange(boolean isConnected);
    }
}
