/*
 * Carries the load-finish fields as getter and setter pairs; the times are kept as Strings, so no
 * format is enforced here, and flag is the only primitive.
 */
package com.brivitro.pdaunity.component.http.rqto.pdasys;

/**
 * 装车完成
 */
public class FinishLoadCarRQTO {
    private String startTime;
    private String endTime;
    private String freightCode;
    private String freightName;
    private String licensePlateNumber;
    /** 0: 只取封签号, 其它: 装车完成 */
    private int flag;
    private String consigneeCode;
    private String consigneeName;
    private String signCode;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getFreightCode() { return freightCode; }
    public void setFreightCode(String freightCode) { this.freightCode = freightCode; }
    public String getFreightName() { return freightName; }
    public void setFreightName(String freightName) { this.freightName = freightName; }
    public String getLicensePlateNumber() { return licensePlateNumber; }
    public void setLicensePlateNumber(String licensePlateNumber) { this.licensePlateNumber = licensePlateNumber; }
    public int getFlag() { return flag; }
    /**
     * flag starts at 0 in a new object, which by its field comment means the seal-number-only
     * case; setFlag with any non-zero value is needed for a real load finish.
     */
    public void setFlag(int flag) { this.flag = flag; }
    public String getConsigneeCode() { return consigneeCode; }
    public void setConsigneeCode(String consigneeCode) { this.consigneeCode = consigneeCode; }
    public String getConsigneeName() { return consigneeName; }
    public void setConsigneeName(String consigneeName) { this.consigneeName = consigneeName; }
    public String getSignCode() { return signCode; }
    public void setSignCode(String signCode) { this.signCode = signCode; }
}
