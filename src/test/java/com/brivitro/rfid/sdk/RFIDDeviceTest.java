/*
 * Checks that RFIDDevice reports each EPC once across repeated inventory rounds. UHFManager is
 * filled with tags, and the device is initialised with a callback that records EPCs and the power
 * result. The main looper is then advanced in 1100 ms steps so rounds repeat.
 */
package com.brivitro.rfid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivitro.rfid.sdk.interfaces.RFIDDeviceCallback;
import com.nlscan.android.uhf.UHFManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RFIDDeviceTest {

    @Test
    public void readsEachTagInTheReadersFieldOnce() {
        // Set before getInstance and the isRFIDDevice check, which the test expects to pass for
        // this model.
        ShadowBuild.setModel("NLS-MT90");
        UHFManager.clearTags();
        UHFManager.putTags("E28011700000020A1B2C3D01", "E22BA3507915AAD95C2BB120");
        final List<String> read = new ArrayList<>();
        final boolean[] powered = new boolean[1];
        RFIDDevice rfid = RFIDDevice.getInstance();
        assertTrue(rfid.isRFIDDevice());
        rfid.init(RuntimeEnvironment.getApplication(), new RFIDDeviceCallback() {
            @Override
            public void onScan(String epc) {
                read.add(epc);
            }

            @Override
            public void initPowerResult(boolean result) {
                powered[0] = result;
            }
        });
        // Read right after init with no looper step, so init has to report the power result before
        // it returns.
        assertTrue(powered[0]);

        rfid.startScan();
        shadowOf(Looper.getMainLooper()).idle();
        // a second inventory round reads the same tags again: they are not reported twice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[E28011700000020A1B2C3D01, E22BA3507915AAD95C2BB120]", read.toString());

        // a tag brought into the field later is read once it is there
        UHFManager.putTags("E28011700000020A1B2C3D03");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        rfid.stopScan();
        // The third read is the new tag, and the first two were not repeated.
        assertEquals(3, read.size());
        assertEquals("E28011700000020A1B2C3D03", read.get(2));
        rfid.onDestroy();
    }
}
