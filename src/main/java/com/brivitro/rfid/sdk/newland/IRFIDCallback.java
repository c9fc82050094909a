/*
 * Receives one scanned EPC string and the reader's power-on result.
 */
package com.brivitro.rfid.sdk.newland;

public interface IRFIDCallback {
    void epcCallback(String epc);

    void onInitPowerResult(boolean result);
}
