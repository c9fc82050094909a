/*
 * Start, stop, release and callback operations shared by tag scanners.
 */
package com.brivitro.rfid.sdk.junpin;

public interface IRFIDScan
{
    void startReading();
    void stopReading();
    void recyclerResouce();

    void setCallback(IRFIDCallback callback);
}
