// Stand-in for the Geenk hardware SDK's scan engine (com.geenk.hardware.scanner.Scanner), which
// exists only on Geenk devices. decode(code) is the bar code the engine reads: it goes to the
// listener of the open scanner, as the engine's result does on the device.
package com.geenk.hardware.scanner;

public class Scanner {

    private static Scanner sOpened;

    private ScannerListener mListener;

    public interface ScannerListener {
        void getScanData(String data);

        void getWeight(String weight);

        void getData(String type, String data);
    }

    public void setScannerListener(ScannerListener listener) {
        mListener = listener;
    }

    public void open() {
        sOpened = this;
    }

    public void close() {
        if (sOpened == this) {
            sOpened = null;
        }
    }

    /** Trigger: the engine lights up and reads what is put in front of it by decode. */
    public void scan() {
    }

    public void stop() {
    }

    /**
     * A bar code read by the engine of the open scanner; false when no scanner is open.
     */
    public static boolean decode(String code) {
        Scanner scanner = sOpened;
        if (scanner == null || scanner.mListener == null) {
            return false;
        }
        scanner.mListener.getScanData(code);
        return true;
    }
}
