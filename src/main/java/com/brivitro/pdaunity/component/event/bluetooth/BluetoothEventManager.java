/*
 * Singleton that turns Android Bluetooth system broadcasts into calls on registered
 * OnBluetoothCallback listeners. init registers one handler per broadcast action with the
 * IntentEvent base and then registers the receiver, so init must run before any event is
 * delivered. Each handler decodes the intent extras and calls a dispatch method, which notifies
 * every listener while holding the mCallbacks lock. createBond stores the device and PIN that the
 * pairing request handler later uses to confirm pairing automatically.
 */
package com.brivitro.pdaunity.component.event.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivitro.pdaunity.component.event.IntentEvent;
import com.brivitro.pdaunity.component.utils.BluetoothDeviceUtils;

import java.util.ArrayList;
import java.util.Collection;

public class BluetoothEventManager extends IntentEvent {

    private static final String TAG = "BluetoothEventManager";

    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static BluetoothEventManager mInstance;

    /**
     * Guarded by its own lock in register, unregister and every dispatch method. Changing it from
     * inside a callback on the dispatching thread would make the running for-each throw
     * ConcurrentModificationException.
     */
    private final Collection<OnBluetoothCallback> mCallbacks = new ArrayList<>();

    /**
     * Set by createBond and read by PairingRequestHandler to recognise the device being paired.
     */
    private BluetoothDevice mBondDevice;
    private String mBondPin;

    public static BluetoothEventManager getInstance() {
        synchronized (BluetoothEventManager.class) {
            if (mInstance == null) {
                mInstance = new BluetoothEventManager();
            }
            return mInstance;
        }
    }

    /**
     * One BluetoothFoundHandler instance serves the found, discovery-started and
     * discovery-finished actions. One BluetoothConnectStateHandler instance serves both ACL
     * actions, and each handler branches on the intent action.
     */
    public void init(Context context) {
        setContext(context);
        addHandler(BluetoothAdapter.ACTION_STATE_CHANGED, new BluetoothStateHandler());
        BluetoothFoundHandler foundHandler = new BluetoothFoundHandler();
        addHandler(BluetoothDevice.ACTION_FOUND, foundHandler);
        addHandler(BluetoothAdapter.ACTION_DISCOVERY_STARTED, foundHandler);
        addHandler(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, foundHandler);
        addHandler(BluetoothDevice.ACTION_BOND_STATE_CHANGED, new BondStateHandler());
        addHandler(BluetoothDevice.ACTION_PAIRING_REQUEST, new PairingRequestHandler());
        BluetoothConnectStateHandler connectStateHandler = new BluetoothConnectStateHandler();
        addHandler(BluetoothDevice.ACTION_ACL_CONNECTED, connectStateHandler);
        addHandler(BluetoothDevice.ACTION_ACL_DISCONNECTED, connectStateHandler);
        registerReceiver();
        Log.e(TAG, "TimeEventManager init.");
    }

    /**
     * Sets the PIN before starting the bond and keeps both values so a later pairing request for
     * this device can be answered with the same PIN.
     */
    public void createBond(BluetoothDevice bluetoothDevice, String pin) {
        mBondDevice = bluetoothDevice;
        mBondPin = pin;
        BluetoothDeviceUtils.setPin(bluetoothDevice, pin);
        BluetoothDeviceUtils.createBond(bluetoothDevice);
    }

    /**
     * Leaves mBondPin as an earlier call set it. If no PIN was ever set, PairingRequestHandler
     * ignores the request.
     */
    public void createBond(BluetoothDevice bluetoothDevice) {
        mBondDevice = bluetoothDevice;
        BluetoothDeviceUtils.createBond(bluetoothDevice);
    }

    public boolean isEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    private class BluetoothStateHandler implements Handler {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BluetoothStateHandler.");
            // A missing extra reads as 0. Only the final ON and OFF states are dispatched, and the
            // turning states are only logged.
            int type = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (type) {
                case BluetoothAdapter.STATE_OFF:
                    Log.d(TAG, "Bluetooth state = STATE_OFF.");
                    dispatchBluetoothStateChanged(false);
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.d(TAG, "Bluetooth state = STATE_ON.");
                    dispatchBluetoothStateChanged(true);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.d(TAG, "Bluetooth state = STATE_TURNING_OFF.");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.d(TAG, "Bluetooth state = STATE_TURNING_ON.");
                    break;
            }
        }
    }

    private class BluetoothConnectStateHandler implements Handler {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BluetoothConnectStateHandler.");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    Log.d(TAG, "Bluetooth device state = ACTION_ACL_CONNECTED.");
                    dispatchBluetoothConnectStateChange(device, true);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    Log.d(TAG, "Bluetooth device state = ACTION_ACL_DISCONNECTED.");
                    dispatchBluetoothConnectStateChange(device, false);
                    break;
            }
        }
    }

    private class BluetoothFoundHandler implements Handler {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BluetoothFoundHandler.");
            String action = intent.getAction();
            // The name and RSSI extras are read only for logging. Only the device is passed to
            // listeners.
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e(TAG, "onReceive str: " + device.getName() + "|" + device.getAddress());
                Log.e(TAG, "onReceive name: " + name + " rssi=" + rssi);

                dispatchBluetoothFoundChanged(device);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                Log.d(TAG, "正在扫描");
                dispatchBluetoothFoundStart();
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Log.d(TAG, "停止扫描");
                dispatchBluetoothFoundEnd();
            }
        }
    }

    private class BondStateHandler implements Handler {

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BOND_BONDING is ignored. BOND_NONE is reported as not bonded and BOND_BONDED as
            // bonded.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            switch (bondState) {
                case BluetoothDevice.BOND_NONE:
                    Log.d(TAG, "配对取消");
                    dispatchBondState(device, false);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.d(TAG, "配对成功");
                    dispatchBondState(device, true);
                    break;
            }
        }
    }

    private class PairingRequestHandler implements Handler {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only after createBond was called with a PIN, and only for a request whose
            // address matches the stored device. Requests for other devices pass through
            // untouched.
            if (mBondDevice == null || mBondPin == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String deviceAddr = device.getAddress();
            String bondAddr = mBondDevice.getAddress();
            if (mBondDevice != null && deviceAddr.equals(bondAddr)) {
                Log.d(TAG, "配对请求");
                BluetoothDeviceUtils.setPairingConfirmation(device, true);
                abortBroadcast();
                BluetoothDeviceUtils.setPin(device, mBondPin);
            }
        }
    }

    /**
     * Listeners run while the lock is held, so a slow listener delays registration calls made from
     * other threads.
     */
    private void dispatchBondState(BluetoothDevice bluetoothDevice, boolean isBonded) {
        synchronized (mCallbacks) {
            for (OnBluetoothCallback callback : mCallbacks) {
                callback.onBondState(bluetoothDevice, isBonded);
            }
        }
    }

    private void dispatchBluetoothFoundChanged(BluetoothDevice bluetoothDevice) {
        synchronized (mCallbacks) {
            for (OnBluetoothCallback callback : mCallbacks) {
                callback.onFound(bluetoothDevice);
            }
        }
    }

    private void dispatchBluetoothFoundStart() {
        synchronized (mCallbacks) {
            for (OnBluetoothCallback callback : mCallbacks) {
                callback.onFoundStart();
            }
        }
    }

    private void dispatchBluetoothFoundEnd() {
        synchronized (mCallbacks) {
            for (OnBluetoothCallback callback : mCallbacks) {
                callback.onFoundEnd();
            }
        }
    }

    private void dispatchBluetoothStateChanged(boolean isEnable) {
        synchronized (mCallbacks) {
            for (OnBluetoothCallback callback : mCallbacks) {
                callback.onBluetoothStateChange(isEnable);
            }
        }
    }

    private void dispatchBluetoothConnectStateChange(BluetoothDevice bluetoothDevice, boolean isConnect) {
        synchronized (mCallbacks) {
            for (OnBluetoothCallback callback : mCallbacks) {
                callback.onBluetoothConnectStateChange(bluetoothDevice, isConnect);
            }
        }
    }

    /**
     * The list allows duplicates, so a listener added twice is notified twice, and each unregister
     * removes one occurrence.
     */
    public void registerCallback(OnBluetoothCallback listener) {
        synchronized (mCallbacks) {
            mCallbacks.add(listener);
        }
    }

    public void unregisterCallback(OnBluetoothCallback listener) {
        synchronized (mCallbacks) {
            mCallbacks.remove(listener);
        }
    }

    /**
     * All six methods run with the listener lock held, in the order the broadcasts arrive.
     */
    public interface OnBluetoothCallback {
        void onFound(BluetoothDevice bluetoothDevice);

        void onFoundStart();

        void onFoundEnd();

        void onBluetoothStateChange(boolean isEnable);

        void onBluetoothConnectStateChange(BluetoothDevice bluetoothDevice, boolean isConnect);

        void onBondState(BluetoothDevice bluetoothDevice, boolean isBonded);
    }
}
