/*
 * Checks, under Robolectric's Bluetooth shadows, that PrinterManager reports a failed connect for
 * a malformed address. It then connects to a bonded, named printer, after which isConnected and
 * getMac reflect the connection until disconnect. The shadow adapter is enabled and the device
 * named and bonded before the manager is used. Results arrive through the registered callback,
 * which appends to events; waitFor polls that list while running the main looper.
 */
package com.brivitro.pdaunity.component.event.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrinterManagerTest {

    /**
     * Callback results in arrival order; each assertion reads the index its step should have
     * added.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void connectsToABondedPrinterOverBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("QR-368");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);

        // getInstance returns a shared manager; init and the callback registration come before
        // connect so that both outcomes are heard.
        PrinterManager manager = PrinterManager.getInstance();
        manager.init(app);
        manager.addCallback(new PrinterManager.PrintCallback() {
            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onConnectFail(String reason) {
                events.add(reason);
            }

            @Override
            public void onPrintResult(boolean isSuccess, String msg, int status) {
            }
        });

        // an address that is no Bluetooth address
        manager.connect("QR-368", "00-11-22-33-44-55", 10000);
        waitFor(1);
        assertEquals("蓝牙连接失败，请检查打印机是否开机", events.get(0));
        assertFalse(manager.isConnected());

        // Same printer name with a well-formed address this time; the second event should be the
        // success.
        manager.connect("QR-368", "00:11:22:33:44:55", 10000);
        waitFor(2);
        assertEquals("connected", events.get(1));
        assertTrue(manager.isConnected());
        assertEquals("00:11:22:33:44:55", manager.getMac());

        manager.disconnect();
        assertFalse(manager.isConnected());
    }

    /**
     * Polls up to 50 times, 50 ms apart (about 2.5 s), running main-looper work each round; it
     * returns quietly on timeout and leaves the failure to the assertion that reads the event.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 50 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
