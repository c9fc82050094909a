// Stand-in for the HCCX device's PSAM/UHF power API (com.android.dev.PSAMAPI, a device-only native
// SDK): the serial port settings of the UHF module and a power switch that is only kept.
package com.android.dev;

public class PSAMAPI {
    public static final String PORT = "/dev/ttyMT1";
    public static final int RATE = 115200;

    private static boolean sPowered;

    public static void PsamPowerOn() {
        sPowered = true;
    }

    public static void PsamPowerOff() {
        sPowered = false;
    }
}
