/*
 * Manages classic Bluetooth RFCOMM connections through one shared instance, keeping at most one
 * tracked socket per device address in a concurrent map. connect hands work to a new background
 * thread, which starts a second thread for the blocking socket connect and waits on a latch for up
 * to the timeout. Every result is posted to the main looper and sent to all registered callbacks:
 * each attempt reports onConnectStart, then one of onConnectSuccess or onConnectFail. disconnect
 * removes and closes the socket and can optionally report onDisConnect.
 */
package com.brivitro.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivitro.bluetooth.callback.ConnectCallback;
import com.brivitro.bluetooth.entity.ConnectInfo;
import com.brivitro.bluetooth.exception.ConnectException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 经典蓝牙(SPP)连接管理：按设备地址保持连接，连接结果经 ConnectCallback 在主线程通知
 */
@SuppressLint("MissingPermission")
public class Bluetooth {

    private static final String TAG = "Bluetooth";

    /**
     * 串口服务(SPP)的标准UUID
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final Bluetooth sInstance = new Bluetooth();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets callbacks be added or removed while a main-thread dispatch loop is
     * iterating it.
     */
    private final List<ConnectCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, BluetoothSocket> mSockets = new ConcurrentHashMap<>();
    /**
     * Milliseconds to wait for socket.connect; the default 10 * 1000 is 10000 ms.
     */
    private int mConnectTimeout = 10 * 1000;

    public static Bluetooth getInstance() {
        return sInstance;
    }

    /**
     * A value of 0 makes the latch wait return false at once unless the socket has already
     * finished, so the attempt is reported as a timeout.
     */
    public Bluetooth setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
        return this;
    }

    public Bluetooth addConnectCallback(ConnectCallback callback) {
        mCallbacks.add(callback);
        return this;
    }

    public Bluetooth removeConnectCallback(ConnectCallback callback) {
        mCallbacks.remove(callback);
        return this;
    }

    /**
     * 连接设备；已连接时直接通知连接成功
     */
    public void connect(final String mac) {
        // Returns at once; each call gets its own thread, so two calls for the same address can
        // run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doConnect(mac);
            }
        }, "Bluetooth-connect").start();
    }

    private void doConnect(final String mac) {
        // This is posted before any checks, so even a disabled adapter or an invalid address
        // produces onConnectStart before onConnectFail, both on the main thread and in that order.
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectCallback callback : mCallbacks) {
                    callback.onConnectStart(mac);
                }
            }
        });
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            fail(new ConnectException(mac, "蓝牙不可用"));
            return;
        }
        // Checks the format, e.g. 00:11:22:AA:BB:CC; letters must be uppercase, so lowercase hex
        // fails checkBluetoothAddress.
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            fail(new ConnectException(mac, "设备地址无效"));
            return;
        }
        final BluetoothDevice device = adapter.getRemoteDevice(mac);
        // A live socket for this address short-circuits to success without opening a second
        // socket.
        if (isConnected(mac)) {
            success(mac, device);
            return;
        }
        // Discovery is cancelled first because an ongoing device scan slows down RFCOMM connects.
        adapter.cancelDiscovery();
        final BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException | SecurityException e) {
            fail(new ConnectException(mac, "创建连接失败", e));
            return;
        }
        // socket.connect() blocks; it is given mConnectTimeout ms, then the socket is closed
        final IOException[] error = new IOException[1];
        final CountDownLatch done = new CountDownLatch(1);
        Thread connecting = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect();
                } catch (IOException e) {
                    error[0] = e;
                }
                done.countDown();
            }
        }, "Bluetooth-socket");
        connecting.start();
        boolean inTime;
        try {
            // On timeout or interrupt the socket is closed below, which aborts the blocked
            // socket.connect in the helper thread so it can end.
            inTime = done.await(mConnectTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is reported the same way as a timeout.
            inTime = false;
        }
        // The message is chosen by inTime, and error[0] is passed as the cause even when it is
        // null.
        if (!inTime || error[0] != null) {
            close(socket);
            fail(new ConnectException(mac, inTime ? "连接失败" : "连接超时", error[0]));
            return;
        }
        // Replacing an earlier socket for the same address closes it, so two overlapping connects
        // to one device leave only the later-finishing socket tracked.
        BluetoothSocket old = mSockets.put(mac, socket);
        if (old != null && old != socket) {
            close(old);
        }
        success(mac, device);
    }

    /**
     * 断开连接
     *
     * @param notify 是否通知 onDisConnect
     */
    public void disconnect(final String mac, boolean notify) {
        // Removing before closing makes isConnected turn false at once; the notify callback is
        // posted even when no socket was tracked.
        BluetoothSocket socket = mSockets.remove(mac);
        if (socket != null) {
            close(socket);
        }
        if (notify) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectCallback callback : mCallbacks) {
                        callback.onDisConnect(mac);
                    }
                }
            });
        }
    }

    public boolean isConnected(String mac) {
        if (mac == null) {
            return false;
        }
        BluetoothSocket socket = mSockets.get(mac);
        // A null or unknown address gives false; otherwise the answer is the tracked socket's own
        // connected state.
        return socket != null && socket.isConnected();
    }

    private void success(String mac, BluetoothDevice device) {
        // The device name is read on the worker thread and can be null, for example for a device
        // never seen by a scan; it becomes ConnectInfo's companyName.
        final ConnectInfo info = new ConnectInfo(mac, device.getName());
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectCallback callback : mCallbacks) {
                    callback.onConnectSuccess(info);
                }
            }
        });
    }

    private void fail(final ConnectException e) {
        Log.e(TAG, "connect " + e.getMac() + ": " + e.getMessage());
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectCallback callback : mCallbacks) {
                    callback.onConnectFail(e);
                }
            }
        });
    }

    private void close(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close: " + e.getMessage());
        }
    }

    /**
     * Every callback goes through the main looper, so listeners run in post order and never on the
     * connect threads.
     */
    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
