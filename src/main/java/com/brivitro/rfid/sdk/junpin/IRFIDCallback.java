/*
 * Receives the EPC string of each tag that a scanner reports.
 */
package com.brivitro.rfid.sdk.junpin;

public interface IRFIDCallback
{
    void epcCallback(String epc);
}
