// Stand-in for the PDA's Bluetooth radio and the devices in its range (a device): Robolectric
// shadows, set for every test and the run in robolectric.properties. Discovery
// (BluetoothAdapter.startDiscovery) finds each device brought in range, broadcasting
// ACTION_DISCOVERY_STARTED, one ACTION_FOUND a device and ACTION_DISCOVERY_FINISHED as a radio
// does. Each RFCOMM socket the PDA opens to a device is a link of its own (the framework shadow
// hands every device one shared socket that stays closed once closed); the device's other end
// talks over the PDA's last link to it, link(address).
package com.brivitro.stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BluetoothRange {

    private static final Set<String> IN_RANGE = new CopyOnWriteArraySet<>();
    private static final Map<String, BluetoothSocket> LINKS = new ConcurrentHashMap<>();

    private BluetoothRange() {
    }

    /** Brings the device in range of the PDA: its discovery finds it, with the device's name. */
    public static BluetoothDevice bring(BluetoothDevice device) {
        IN_RANGE.add(device.getAddress());
        return device;
    }

    /** The last RFCOMM socket that the PDA opened to the device at this address, or null. */
    public static BluetoothSocket link(String address) {
        return LINKS.get(address);
    }

    /** The PDA's Bluetooth adapter: its discovery finds the devices in range. */
    @Implements(BluetoothAdapter.class)
    public static class Radio extends ShadowBluetoothAdapter {

        @Implementation
        @Override
        protected boolean startDiscovery() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled()) {
                return false;
            }
            super.startDiscovery();
            Context app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
            for (String address : IN_RANGE) {
                BluetoothDevice device = adapter.getRemoteDevice(address);
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_NAME, device.getName())
                        .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
            }
            super.cancelDiscovery();
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            return true;
        }
    }

    /** A remote device: each RFCOMM socket to it is a new link. */
    @Implements(BluetoothDevice.class)
    public static class Link extends ShadowBluetoothDevice {

        @RealObject
        private BluetoothDevice device;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            LINKS.put(device.getAddress(), socket);
            return socket;
        }
    }
}
