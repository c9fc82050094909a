/*
 * Serializable holder of one RFID record: the scan time as a long, two site names and an int type.
 */
package com.brivitro.pdaunity.component.http.rpto.rfid;

import java.io.Serializable;

/**
 * 描述：RFID 操作记录
 */
public class RFIDRecordRPTO implements Serializable {
    public long scanTime;
    public String scanSiteName;
    public String desSiteName;
    public int type;
}
