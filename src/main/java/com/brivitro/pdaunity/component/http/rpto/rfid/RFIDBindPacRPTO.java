/*
 * Holds four public fields, two ints and two strings for a bag number and an RFID, with no
 * behavior.
 */
package com.brivitro.pdaunity.component.http.rpto.rfid;

/**
 * Describe：RFID绑定到网点成功的返回结果
 */
public class RFIDBindPacRPTO {
    public int id;
    public int transType;
    public String bagNum;
    public String rfid;
}
