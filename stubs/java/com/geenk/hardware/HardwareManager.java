// Stand-in for the Geenk hardware SDK's entry point (device-only SDK): hands out the one scanner.
package com.geenk.hardware;

import android.content.Context;

import com.geenk.hardware.scanner.Scanner;

public class HardwareManager {

    private static final HardwareManager sInstance = new HardwareManager();

    private final Scanner mScanner = new Scanner();

    public static HardwareManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public Scanner getScanner() {
        return mScanner;
    }
}
