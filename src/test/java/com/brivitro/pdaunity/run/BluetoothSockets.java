package com.brivitro.pdaunity.run;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

/** The radio's part in a Bluetooth link: each connection to a device gets a socket of its own, so a printer can be connected again after a screen closed the last link. */
@Implements(BluetoothDevice.class)
public class BluetoothSockets extends ShadowBluetoothDevice {

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        return Shadow.newInstanceOf(BluetoothSocket.class);
    }
}
