// Stand-in for a Yaohua A27E Bluetooth scale on the other end of the RFCOMM link (a device).
// pair(mac, name) switches Bluetooth on, bonds the scale and brings it in range of the PDA's
// discovery (BluetoothRange); weigh(kg) puts a load on it: like the real scale it then keeps
// sending that weight over the PDA's link to it while that is connected, several frames a second,
// each frame the digits of the weight in reverse order followed by '='.
package com.brivitro.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class BluetoothScale {

    private static volatile double sWeight;
    private static volatile boolean sOn;
    private static Thread sSender;
    private static BluetoothDevice sDevice;

    private BluetoothScale() {
    }

    /** Switches Bluetooth on and bonds a scale with this address (upper-case form) and name, in range. */
    public static BluetoothDevice pair(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        sDevice = adapter.getRemoteDevice(mac);
        shadowOf(sDevice).setName(name);
        shadowOf(sDevice).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(sDevice);
        shadowOf(adapter).setBondedDevices(bonded);
        return BluetoothRange.bring(sDevice);
    }

    /** Puts a load of kg on the scale; from now on it sends this weight. */
    public static synchronized void weigh(double kg) {
        sWeight = kg;
        if (sSender != null) {
            return;
        }
        final String address = sDevice.getAddress();
        sOn = true;
        sSender = new Thread("BluetoothScale") {
            @Override
            public void run() {
                BluetoothSocket on = null;
                OutputStream line = null;
                boolean sent = false;
                while (sOn) {
                    // the PDA's link to the scale: a new one after each connect
                    BluetoothSocket link = BluetoothRange.link(address);
                    if (link != on) {
                        close(line);
                        on = link;
                        line = link == null ? null : shadowOf(link).getInputStreamFeeder();
                        sent = false;
                    }
                    try {
                        if (on != null && on.isConnected()) {
                            String digits = String.format(Locale.US, "%.2f", sWeight);
                            String frame = new StringBuilder(digits).reverse() + "=";
                            line.write(frame.getBytes(StandardCharsets.US_ASCII));
                            line.flush();
                            sent = true;
                        } else if (sent) {
                            // the PDA closed the link: its reader sees the end of the stream
                            close(line);
                            sent = false;
                        }
                    } catch (IOException e) {
                        // the PDA's end of the link is gone
                        sent = false;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        sSender.setDaemon(true);
        sSender.start();
    }

    private static void close(OutputStream line) {
        try {
            if (line != null) {
                line.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** Switches the scale off. */
    public static synchronized void off() {
        sOn = false;
        if (sSender != null) {
            sSender.interrupt();
            sSender = null;
        }
    }
}
