// Stand-in for the PDA's system scan service that speaks the common 2.1 scan protocol (a device
// service, present on PDAs whose system property sys.zto.pda.action.version is 2.0-2.2).
// install() sets that property, so the app picks its common 2.1 driver whatever the model;
// scan(code) is a bar code read by the device: the service broadcasts it to the app as it does
// on the device (action com.android.zto.pda.action.rec.start_scan, extra "code").
package com.brivitro.stubs.device;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public final class ScanService {

    public static final String RECEIVE_START_SCAN = "com.android.zto.pda.action.rec.start_scan";

    private ScanService() {
    }

    /** Puts the service on the device: to be called before the app starts. */
    public static void install() {
        ShadowSystemProperties.override("sys.zto.pda.action.version", "2.1");
    }

    /** A bar code read by the device's scan engine. */
    public static void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RECEIVE_START_SCAN).putExtra("code", code));
    }
}
