/*
 * Mutable holder of twenty-five private String fields for one departure upload. These cover the
 * car sign code and its old value, plate, tail data, scan type, scanner, scan site and province,
 * date, next site, device code, data source, send type, line, remark, upload status, batch number
 * and surplus position. Every field has a plain getter and setter with no null handling or
 * validation. remark is the only field initialised, to an empty string, so every other getter
 * returns null until its setter runs.
 */
package com.brivitro.pdaunity.component.http.rqto.tmsinterface;

public class SendCarUploadRQTO {
    private String carSignCode;  //车次编号
    /**
     * A second car sign code, independent of carSignCode, so setting one never updates the other;
     * its accessors sit after surplusPosition's near the end.
     */
    private String carSignCodeOld;
    private String carCode; //车牌号 
    private String tailCode;
    private String tailNumber;
    private String scanType;  //1扫描装车信息
    private String scanMan; //扫描人
    private String scanManCode; //扫描人编号
    private String scanSite;    //扫描站点
    private String scanSiteCode;    //扫描站点编号
    private String scanSiteId; // 扫描站点Id
    private String scanProvinceId; // 所属省份ID
    private String scanDate;    //扫描时间          
    private String nextSite;  //预达部门名称
    private String nextSiteCode; //预达部门编号
    private String nextSiteId; //预达部门id
    private String pdaCode; // 扫描设备编号 
    /**
     * Held as text, so the source is passed as a string such as "11", not a number; no default is
     * set.
     */
    private String dataFrom; //数据来源 11:上海C网的PDA上传
    /**
     * Also a String: the listed codes arrive as the text "0" to "3", and any other string is
     * accepted unchanged.
     */
    private String sendCarType; //发车类型, 1:空车,3:满车,0:干支线,2:其他线路    
    private String lineId; //线路id  
    private String lineName; //线路名称
    /**
     * Starts as "", so getRemark returns an empty string when never set, but setRemark(null) still
     * replaces it with null.
     */
    private String remark = ""; //备注
    /**
     * The field name is capitalised, yet its accessors are still named getUploadStatus and
     * setUploadStatus.
     */
    private String UploadStatus; //上传状态
    private String batchNumber;     //车辆batchNumber
    private String surplusPosition;
    
    public String getCarSignCode() {
        return carSignCode;
    }

    /**
     * Like every setter here, it stores the argument as given, null included, unlike the
     * short-scan request classes that turn null into "".
     */
    public void setCarSignCode(String carSignCode) {
        this.carSignCode = carSignCode;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getTailCode() {
        return tailCode;
    }

    public void setTailCode(String tailCode) {
        this.tailCode = tailCode;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getScanMan() {
        return scanMan;
    }

    public void setScanMan(String scanMan) {
        this.scanMan = scanMan;
    }

    public String getScanManCode() {
        return scanManCode;
    }

    public void setScanManCode(String scanManCode) {
        this.scanManCode = scanManCode;
    }

    public String getScanSite() {
        return scanSite;
    }

    public void setScanSite(String scanSite) {
        this.scanSite = scanSite;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public String getScanSiteId() {
        return scanSiteId;
    }

    public void setScanSiteId(String scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public String getScanProvinceId() {
        return scanProvinceId;
    }

    public void setScanProvinceId(String scanProvinceId) {
        this.scanProvinceId = scanProvinceId;
    }

    public String getScanDate() {
        return scanDate;
    }

    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }

    public String getNextSite() {
        return nextSite;
    }

    public void setNextSite(String nextSite) {
        this.nextSite = nextSite;
    }

    public String getNextSiteCode() {
        return nextSiteCode;
    }

    public void setNextSiteCode(String nextSiteCode) {
        this.nextSiteCode = nextSiteCode;
    }

    public String getNextSiteId() {
        return nextSiteId;
    }

    public void setNextSiteId(String nextSiteId) {
        this.nextSiteId = nextSiteId;
    }

    public String getPdaCode() {
        return pdaCode;
    }

    public void setPdaCode(String pdaCode) {
        this.pdaCode = pdaCode;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getSendCarType() {
        return sendCarType;
    }

    public void setSendCarType(String sendCarType) {
        this.sendCarType = sendCarType;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getUploadStatus() {
        return UploadStatus;
    }

    /**
     * No "this." is needed because the parameter uploadStatus differs in case from the field
     * UploadStatus; renaming the parameter to match the field would turn this into a
     * self-assignment and leave the field unset.
     */
    public void setUploadStatus(String uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getSurplusPosition() {
        return surplusPosition;
    }

    public void setSurplusPosition(String surplusPosition) {
        this.surplusPosition = surplusPosition;
    }

    public String getCarSignCodeOld() {
        return carSignCodeOld;
    }

    public void setCarSignCodeOld(String carSignCodeOld) {
        this.carSignCodeOld = carSignCodeOld;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
