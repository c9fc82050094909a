/*
 * Starts and stops tag reading and releases reader resources.
 */
package com.brivitro.rfid.sdk.newland;

public interface IRFIDScan {
    /**
     * 开启读取
     */
    public void startReading();

    /**
     * 关闭读取
     */
    public void stopReading();

    public void recyclerResouce();
}
