/*
 * Plain entity bean for one cached row: a bill code with its weight, batch number, custom code,
 * status, pickup user, upload state, scan and upload times and scan type. The full constructor
 * assigns its twelve arguments in field order. The no-argument constructor leaves the reference
 * fields null and the int fields 0.
 */
package com.brivitro.pdaunity.component.db.manager.akeyaccept;

public class TAkeyAcceptCache {

    /**
     * Boxed, so it can hold null, unlike customCode and uploadState.
     */
    private Long _id;
    private String billCode;
    private String weight;
    /**
     * Queries in AkeyAcceptCacheTableImpl match batches through this property and, in raw SQL,
     * through the batch_code column.
     */
    private String batchNum;
    private int customCode;
    private String billCodeStatus;
    private String pickupUserCode;
    private String pickupUserName;
    /**
     * Value 1 is what the upload counts and cleanExpire treat as uploaded, and a new bean starts
     * at 0.
     */
    private int uploadState;
    /**
     * cleanExpire compares scan_time with a day-start cutoff, and the batch listing sorts on
     * scan_time descending.
     */
    private Long scanTime;
    private Long uploadTime;
    private Integer scanType;

    public TAkeyAcceptCache(Long _id, String billCode, String weight, String batchNum, int customCode, String billCodeStatus, String pickupUserCode, String pickupUserName, int uploadState, Long scanTime, Long uploadTime, Integer scanType) {
        this._id = _id;
        this.billCode = billCode;
        this.weight = weight;
        this.batchNum = batchNum;
        this.customCode = customCode;
        this.billCodeStatus = billCodeStatus;
        this.pickupUserCode = pickupUserCode;
        this.pickupUserName = pickupUserName;
        this.uploadState = uploadState;
        this.scanTime = scanTime;
        this.uploadTime = uploadTime;
        this.scanType = scanType;
    }

    public TAkeyAcceptCache() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public int getCustomCode() {
        return customCode;
    }

    public void setCustomCode(int customCode) {
        this.customCode = customCode;
    }

    public String getBillCodeStatus() {
        return billCodeStatus;
    }

    public void setBillCodeStatus(String billCodeStatus) {
        this.billCodeStatus = billCodeStatus;
    }

    public String getPickupUserCode() {
        return pickupUserCode;
    }

    public void setPickupUserCode(String pickupUserCode) {
        this.pickupUserCode = pickupUserCode;
    }

    public String getPickupUserName() {
        return pickupUserName;
    }

    public void setPickupUserName(String pickupUserName) {
        this.pickupUserName = pickupUserName;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public Long getScanTime() {
        return scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Integer getScanType() {
        return scanType;
    }

    public void setScanType(Integer scanType) {
        this.scanType = scanType;
    }
}
