package com.misalia.scansdk;

/**
 * Barcode method callback interface.
 */
public interface BarCodeMessageCallback {
    /**
     * Barcode method interface.
     *
     * @param barCode Scan the barcode information obtained.
     */
    void barCodeMessageCallback(String barCode);
}
