// Stand-in for the Geenk hardware SDK's scan settings (device-only SDK): plain static settings.
package com.geenk.hardware.scanner;

public class ScannerConfig {
    public static int autoScanWaitTime = 100;
    public static boolean isAutoScan = false;
}
