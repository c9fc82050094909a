package com.misalia.scansdk;

import com.android.dev.BarcodeAPI;

/**
 * Barcode Manager.
 */
public class BarCodeManager {
    // Barcode.
    private BarcodeAPI mBarCodeApi = null;
    // Barcode listener.
    private BarCodeMessageCallback mBarCodeMessageCallback = null;

    /**
     * Forwards scanned barcodes to the registered listener.
     */
    private HccxBarCodeCallback mHccxBarCodeCallback = new HccxBarCodeCallback() {
        // Callback function for data returned by the barcode.
        @Override
        public void hccxBarCodeCallback(String barCode) {
            // Scans that arrive while no listener is set are dropped silently, not queued.
            if (mBarCodeMessageCallback != null) {
                mBarCodeMessageCallback.barCodeMessageCallback(barCode);
            }
        }
    };

    // Singleton instance, created with double-checked locking.
    private volatile static BarCodeManager sBarCodeManager = null;

    /**
     * Barcode manager private construction method.
     */
    private BarCodeManager() {
        // The constructor runs this once, so the scan forwarder is bound to the barcode instance
        // before any listener exists.
        mBarCodeApi = getBarCodeApi();
    }

    /**
     * Get the barcode manager instance.
     *
     * @return get the barcode manager instance.
     */
    public static BarCodeManager getBarCodeManager() {
        // Double-checked locking. The volatile field makes the second check see a fully built
        // manager, so only one instance is ever created.
        if (sBarCodeManager == null) {
            synchronized (BarCodeManager.class) {
                if (sBarCodeManager == null) {
                    sBarCodeManager = new BarCodeManager();
                }
            }
        }
        return sBarCodeManager;
    }

    /**
     * Set up a bar listener.
     *
     * @param barCodeMessageCallback Bar listener.
     * @return Returns the barcode manager instance itself, satisfying the chain call.
     */
    public BarCodeManager setBarCodeMessageCallback(BarCodeMessageCallback barCodeMessageCallback) {
        // Replaces any previous listener. Null stops forwarding without detaching the barcode
        // instance.
        this.mBarCodeMessageCallback = barCodeMessageCallback;
        return this;
    }

    /**
     * Get the barcode instance.
     *
     * @return Returns the barcode instance.
     */
    private BarcodeAPI getBarCodeApi() {
        // After construction the field is already set, so the forwarder is registered only on the
        // first call.
        if (mBarCodeApi == null) {
            mBarCodeApi = BarcodeAPI.getInstance();
            mBarCodeApi.setHccxBarCodeCallback(mHccxBarCodeCallback);
        }
        return mBarCodeApi;
    }

    /**
     * Turn on the barcode function.
     */
    public void open() {
        getBarCodeApi().open();
    }

    /**
     * Enable barcode scanning.
     */
    public void scan() {
        getBarCodeApi().scan();
    }

    /**
     * Stop scanning.
     */
    public void stopScan() {
        getBarCodeApi().stopScan();
    }

    /**
     * Sets a barcode scanning mode.
     *
     * @param scanMode The scan mode.
     */
    public void setScanMode(boolean scanMode) {
        getBarCodeApi().setScanMode(scanMode);
    }

    /**
     * Judging is one-time or continuous form scanning.
     *
     * @return The scan mode reported by the barcode instance.
     */
    public int isContinueModel() {
        // Returns the raw int from the barcode instance; its meaning is defined there.
        return getBarCodeApi().isContinueModel();
    }

    /**
     * Close the barcode instance.
     */
    public void close() {
        getBarCodeApi().close();
    }

    /**
     * Device information.
     *
     * @return Device information.
     */
    public String getMachineCode() {
        return getBarCodeApi().getMachineCode();
    }

    /**
     * HCCX barcode callback implementation interface.
     */
    public interface HccxBarCodeCallback {
        /**
         * HCCX barcode callback implementation interface.
         *
         * @param entry Scanning code data.
         */
        void hccxBarCodeCallback(String entry);
    }
}
