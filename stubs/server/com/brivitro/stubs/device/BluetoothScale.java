// Stand-in for a Yaohua A27E Bluetooth scale on the other end of the RFCOMM link (a device).
// pair(mac, name) switches Bluetooth on and bonds the scale; weigh(kg) puts a load on it: like
// the real scale it then keeps sending that weight, several frames a second, each frame the
// digits of the weight in reverse order followed by '='.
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
import java.util.UUID;

public final class BluetoothScale {

    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static volatile double sWeight;
    private static volatile boolean sOn;
    private static Thread sSender;
    private static BluetoothDevice sDevice;

    private BluetoothScale() {
    }

    /** Switches Bluetooth on and bonds a scale with this address (upper-case form) and name. */
    public static BluetoothDevice pair(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        sDevice = adapter.getRemoteDevice(mac);
        shadowOf(sDevice).setName(name);
        shadowOf(sDevice).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(sDevice);
        shadowOf(adapter).setBondedDevices(bonded);
        return sDevice;
    }

    /** Puts a load of kg on the scale; from now on it sends this weight. */
    public static synchronized void weigh(double kg) throws IOException {
        sWeight = kg;
        if (sSender != null) {
            return;
        }
        // the link's socket: the one the app connects through
        BluetoothSocket socket = sDevice.createRfcommSocketToServiceRecord(SPP);
        final OutputStream line = shadowOf(socket).getInputStreamFeeder();
        sOn = true;
        sSender = new Thread("BluetoothScale") {
            @Override
            public void run() {
                try {
                    while (sOn) {
                        String digits = String.format(Locale.US, "%.2f", sWeight);
                        String frame = new StringBuilder(digits).reverse() + "=";
                        line.write(frame.getBytes(StandardCharsets.US_ASCII));
                        line.flush();
                        Thread.sleep(100);
                    }
                } catch (IOException | InterruptedException e) {
                    // link closed
                }
            }
        };
        sSender.setDaemon(true);
        sSender.start();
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
