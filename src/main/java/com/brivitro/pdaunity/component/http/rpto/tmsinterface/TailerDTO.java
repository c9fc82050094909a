/*
 * One trailer row: tail code and number, traction pin and its id, volume, enabled state and
 * modification time.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

public class TailerDTO {
    /**
     * deletionstatecode is a short and tractionPinId is a primitive long, so both read as 0 when
     * unset.
     */
    public short deletionstatecode;
    public long tractionPinId;
    public String truckNumberTail;
    public String enabledState;
    public String tractionPin;
    public String tailCode;
    public String maxVolume;
    public String modifiedOn;

}
