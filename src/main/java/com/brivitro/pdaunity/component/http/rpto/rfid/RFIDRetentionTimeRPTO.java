/*
 * Public-field holder for an RFID code's stay: start time, day counts, type with its explanation,
 * and a fee.
 */
package com.brivitro.pdaunity.component.http.rpto.rfid;

import java.math.BigDecimal;

/**
 * 描述：RFID停留时间RPTO
 */
public class RFIDRetentionTimeRPTO {
    public String startTime;
    public int stopDay;
    public String dayNum;
    public String rfidCode;
    /**
     * The type is a boxed Byte, so it stays null when no value is set.
     */
    public Byte type;
    public String typeExplain;
    public BigDecimal feeBill;

}
