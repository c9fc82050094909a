/*
 * Pairs a scale with the BluetoothScale helper and connects the BluetoothBalance singleton to it
 * by address and scale type. Readings and connection states reach the test through a registered
 * listener. They are collected in blocking queues, and the test waits on them with timeouts.
 * tearDown disconnects the singleton and switches the scale off, so the next test starts
 * unconnected.
 */
package com.brivitro.pdaunity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalance;
import com.brivitro.pdaunity.bluetooth.balance.BluetoothBalanceType;
import com.brivitro.pdaunity.bluetooth.device.OnBluetoothBalanceListener;
import com.brivitro.stubs.device.BluetoothScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothBalanceTest {

    @After
    public void tearDown() {
        BluetoothBalance.getInstance().disconnect();
        BluetoothScale.off();
    }

    @Test
    public void aConnectedScaleFeedsItsWeights() throws Exception {
        BluetoothScale.pair("00:11:22:AA:BB:CC", "A27E-01");
        // Thread-safe queues let the test wait for listener calls, whichever thread they arrive
        // on.
        final BlockingQueue<Double> weights = new LinkedBlockingQueue<>();
        final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        BluetoothBalance balance = BluetoothBalance.getInstance();
        balance.register(new OnBluetoothBalanceListener() {
            @Override
            public void onWeightChange(BluetoothDevice device, double weight) {
                weights.add(weight);
            }

            @Override
            public void onConnectionChange(BluetoothDevice device, int connectionStatus) {
                states.add(connectionStatus);
            }
        });

        // an address typed in lower case is refused
        balance.connect("00:11:22:aa:bb:cc", BluetoothBalanceType.A27E);
        // Connecting with the lower-case address leaves the balance unconnected.
        assertFalse(balance.isConnect());

        // The weight is set before connecting, so the first reading after connection is 12.5.
        BluetoothScale.weigh(12.5);
        balance.connect("00:11:22:AA:BB:CC", BluetoothBalanceType.A27E);
        // poll returns null after five seconds without a state, and unboxing that null throws,
        // which fails the test.
        assertEquals(BluetoothBalance.CONNECTED, (int) states.poll(5, TimeUnit.SECONDS));
        assertTrue(balance.isConnect());
        assertEquals(12.5, weights.poll(5, TimeUnit.SECONDS), 1e-9);

        BluetoothScale.weigh(3.2);
        double w;
        // Readings of the old weight can still be queued after the change, so they are skipped
        // until a different value arrives.
        do {
            w = weights.poll(5, TimeUnit.SECONDS);
        } while (w == 12.5);
        assertEquals(3.2, w, 1e-9);
        // getWeight gives the latest reading.
        assertEquals(3.2, balance.getWeight(), 1e-9);
    }
}
