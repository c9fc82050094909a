/*
 * Process-wide entry point for a Bluetooth scale. connect picks a device driver by type, wraps the
 * registered listeners in one forwarding listener, and asks the driver to connect to the MAC
 * address. isConnect, disconnect and getWeight delegate to the current driver. When no driver has
 * been created they fall back to false, doing nothing, and zero. Listeners may be registered
 * before or after connect, since the forwarding listener reads the shared list at each event.
 */
package com.brivitro.pdaunity.bluetooth.balance;

import android.bluetooth.BluetoothDevice;

import com.brivitro.pdaunity.bluetooth.device.DeviceInterface;
import com.brivitro.pdaunity.bluetooth.device.OnBluetoothBalanceListener;
import com.brivitro.pdaunity.bluetooth.device.yaohua.A27E;

import java.util.ArrayList;
import java.util.List;

public class BluetoothBalance {

    /**
     * Status codes passed as connectionStatus. The A27E driver reports CONNECTED once its socket
     * connects, CONNECT_TIME_OUT when connecting throws, and DISCONNECT when reading the stream
     * fails.
     */
    public static final int CONNECTED = 0;
    public static final int CONNECT_TIME_OUT = 1;
    public static final int DISCONNECT = 2;

    private DeviceInterface mDevice;
    private List<OnBluetoothBalanceListener> mListeners = new ArrayList<>();

    private static BluetoothBalance mInstance;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls all receive
     * the same instance.
     */
    public static BluetoothBalance getInstance() {
        synchronized (BluetoothBalance.class) {
            if (mInstance == null) {
                mInstance = new BluetoothBalance();
            }
            return mInstance;
        }
    }

    /*
     * @Description 连接设备
     */
    public void connect(String mac, BluetoothBalanceType type) {

        // A connect while connected is ignored. While a socket is still being opened in the
        // background isConnect is false, so a repeated call builds a new driver and replaces
        // mDevice.
        if (isConnect()) {
            return;
        }

        switch (type) {
            case A27E:
                // The forwarding listener iterates mListeners when each event fires, so events
                // reach whatever listeners are registered at that moment.
                mDevice = new A27E(new OnBluetoothBalanceListener() {
                    @Override
                    public void onConnectionChange(BluetoothDevice device, int connectionStatus) {
                        for (OnBluetoothBalanceListener listener : mListeners) {
                            listener.onConnectionChange(device, connectionStatus);
                        }
                    }

                    @Override
                    public void onWeightChange(BluetoothDevice device, double weight) {
                        for (OnBluetoothBalanceListener listener : mListeners) {
                            listener.onWeightChange(device, weight);
                        }
                    }
                });
                // The driver's boolean result is discarded. An invalid MAC or a disabled adapter
                // therefore produces no callback at all.
                mDevice.connect(mac);
                break;
        }
    }

    /*
     * @Description 判断是否连接
     */
    public boolean isConnect() {
        if (mDevice != null) {
            return mDevice.isConnect();
        }
        return false;
    }

    /*
     * @Description 断开连接
     */
    public void disconnect() {
        if (mDevice != null) {
            mDevice.disconnect();
        }
    }

    /*
     * @Description 获得重量
     */
    public double getWeight() {
        if (mDevice != null) {
            return mDevice.getWeight();
        }
        // A zero here cannot be told apart from a real zero reading.
        return 0;
    }

    /*
     * @Description 注册监听
     */
    public void register(OnBluetoothBalanceListener listener) {
        // There is no duplicate check, so a listener registered twice receives each event twice;
        // unregister removes only the first occurrence.
        mListeners.add(listener);
    }

    /*
     * @Description 解除监听
     */
    public void unregister(OnBluetoothBalanceListener listener) {
        mListeners.remove(listener);
    }
}
