/*
 * Picks a scan driver by the device model that ShadowBuild reports, and checks which codes reach a
 * registered OnScanListener. The same PDAScanDrive singleton is initialised three times. An
 * unknown model gets no driver, "S5" gets the Geenk one, and once the ScanService helper is
 * installed the common driver is used. A second test routes a broadcast through the
 * ScanEventManager singleton to a recording proxy callback.
 */
package com.brivitro.pda.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pda.device.common.base.Actions;
import com.brivitro.pda.device.common.base.OnScanCallback;
import com.brivitro.pda.device.common.base.ScanEventManager;
import com.brivitro.stubs.device.ScanService;
import com.geenk.hardware.scanner.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PDAScanDriveTest {

    @Test
    public void picksTheModelsDriverAndDropsARepeatWithinASecond() {
        Application app = RuntimeEnvironment.getApplication();
        // One instance serves every init below, so each init call re-selects the driver on the
        // same object that holds the listeners.
        PDAScanDrive drive = PDAScanDrive.getInstance();

        // a model no driver serves
        ShadowBuild.setModel("NO-SUCH-PDA");
        // init reports false when no driver matches the model.
        assertFalse(drive.init(app));

        // a Geenk S5: the Geenk driver opens the scan engine and hands its codes on
        ShadowBuild.setModel("S5");
        assertTrue(drive.init(app));
        final List<String> got = new ArrayList<>();
        OnScanListener screen = new OnScanListener() {
            @Override
            public void onScanResult(String code) {
                got.add(code);
            }
        };
        drive.addScanCallback(screen);

        // Spaces around the code are trimmed: " 7700001 " arrives as 7700001.
        Scanner.decode(" 7700001 ");
        // This is the same code straight after the previous one, so it is dropped.
        Scanner.decode("7700001");
        Scanner.decode("7700002");
        // It is kept even though it comes within the same second, because 7700002 came in between;
        // only a repeat of the code just delivered is dropped.
        Scanner.decode("7700001");
        drive.setEnable(false);
        // Delivered while scanning is disabled, so the listener never sees 7700003.
        Scanner.decode("7700003");
        drive.setEnable(true);
        drive.removeScanCallback(screen);

        assertEquals("[7700001, 7700002, 7700001]", got.toString());

        // a PDA with the common 2.1 scan service uses the common driver whatever its model
        ShadowBuild.setModel("NLS-MT90");
        // With the common service installed, init succeeds for a model that no model-specific
        // driver matched.
        ScanService.install();
        assertTrue(drive.init(app));
        got.clear();
        drive.addScanCallback(screen);
        ScanService.scan("7700004");
        ScanService.scan("7700004");
        // Codes from the common service arrive through the main looper, so it is idled before the
        // listener is removed; the two identical scans give one entry.
        shadowOf(Looper.getMainLooper()).idle();
        drive.removeScanCallback(screen);
        assertEquals("[7700004]", got.toString());
    }

    /** The scan service's answer to a delay-interval setting reaches the delay-interval callback. */
    @Test
    public void delayIntervalAnswerReachesItsCallback() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> called = new ArrayList<>();
        OnScanCallback callback = (OnScanCallback) Proxy.newProxyInstance(OnScanCallback.class.getClassLoader(),
                new Class<?>[]{OnScanCallback.class}, (proxy, method, args) -> {
                    // equals must answer with a boolean, and returning the proxy's own identity
                    // keeps a null from being unboxed.
                    if (method.getName().equals("equals")) return proxy == args[0];
                    called.add(method.getName());
                    return null;
                });
        ScanEventManager events = ScanEventManager.getInstance();
        events.init(app);
        events.registerScanCallback(callback);
        // The answer comes as a broadcast carrying a boolean "result" extra, received by the
        // receiver that events.init set up.
        app.sendBroadcast(new Intent(Actions.RECEIVE_SET_SCAN_DELAY_INTERVAL).putExtra("result", true));
        shadowOf(Looper.getMainLooper()).idle();
        events.unregisterScanCallback(callback);
        events.close();
        // Exactly one callback method ran, and it is the delay-interval one.
        assertEquals("[setScanDelayInterval]", called.toString());
    }
}
