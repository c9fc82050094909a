// Stand-in for the PDA's system scan service that speaks the common 2.1 scan protocol (a device
// service, present on PDAs whose system property sys.zto.pda.action.version is 2.0-2.2).
// install() sets that property, so the app picks its common 2.1 driver whatever the model;
// scan(code) is a bar code read by the device: the service broadcasts it to the app as it does
// on the device (action com.android.zto.pda.action.rec.start_scan, extra "code"). Asked for the
// device's serial number (action com.android.zto.pda.action.get_sn) it answers SN
// (action com.android.zto.pda.action.rec.get_sn, extra "sn").
package com.brivitro.stubs.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public final class ScanService {

    public static final String RECEIVE_START_SCAN = "com.android.zto.pda.action.rec.start_scan";
    public static final String GET_SN = "com.android.zto.pda.action.get_sn";
    public static final String RECEIVE_SN = "com.android.zto.pda.action.rec.get_sn";
    /** The device's serial number: the setting pda.sn, else a device of the site 02100 (stubs/data/devices.json). */
    public static final String SN = System.getProperty("pda.sn", "NLS0210000001");

    private ScanService() {
    }

    /** Puts the service on the device: to be called before the app starts. */
    public static void install() {
        ShadowSystemProperties.override("sys.zto.pda.action.version", "2.1");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.sendBroadcast(new Intent(RECEIVE_SN).putExtra("sn", SN));
            }
        }, new IntentFilter(GET_SN));
    }

    /** A bar code read by the device's scan engine. */
    public static void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RECEIVE_START_SCAN).putExtra("code", code));
    }
}
