/*
 * Holds one left-behind item registration as a plain entity. It records the scanning site and its
 * direction, the tonnage and volume type, the scanner, the scan date, the reason type, the device
 * serial and version, a photo reference, a remark and a solved flag. Every value except the key is
 * a String, including the tonnage, the type codes and the solved flag. DetainRegisterTableImpl
 * deletes rows by scanDate and lists them by scanSiteCode, sorted on scanDate.
 */
package com.brivitro.pdaunity.component.db.manager.detainregister;

/**
 * 遗留件登记表
 */
public class TDetainRegister {
    /**
     * This is a Long, not a primitive, so the key can be null.
     */
    private Long _id;
    /** 扫描网点id  */
    private String scanSiteId;
    /** 扫描网点的名称 */
    private String scanSiteName;
    /** 扫描网点的编码 */
    private String scanSiteCode;
    /** 去向 */
    private String directionId;
    /** 去向的名称 */
    private String direction;
    /** 去向的编码 */
    private String directionCode;
    /** 吨数 */
    private String tonnage;
    /** 扫描人的id */
    private String scanManId;
    /** 扫描人的工号 */
    private String scanManCode;
    /** 扫描人的名字 */
    private String scanManName;
    /** 扫描日期 */
    private String scanDate;
    /** 遗留类型(0:正常遗留1：扫描有误，2：未到件，3：其他) */
    private String leaveBehindType;
    /** 材积类型(0：正常，1：大，2：小) */
    private String tonnageType;
    /** 上传手机的唯一编码 */
    private String padSN;
    /** 设备的版本 */
    private String padVersion;
    /** 单号的拍照 */
    private String imageUrl;
    /** 备注信息 */
    private String remark;
    /** 是否处理过不需要在进行处理 true :表示是处理过了，flase:表示未处理 */
    private String hasSolved;
    /**
     * Takes all nineteen fields in declaration order. The caller must keep this argument order,
     * because most parameters are Strings and a swap would not cause a compile error.
     */
    public TDetainRegister(Long _id, String scanSiteId, String scanSiteName,
            String scanSiteCode, String directionId, String direction,
            String directionCode, String tonnage, String scanManId,
            String scanManCode, String scanManName, String scanDate,
            String leaveBehindType, String tonnageType, String padSN,
            String padVersion, String imageUrl, String remark,
            String hasSolved) {
        this._id = _id;
        this.scanSiteId = scanSiteId;
        this.scanSiteName = scanSiteName;
        this.scanSiteCode = scanSiteCode;
        this.directionId = directionId;
        this.direction = direction;
        this.directionCode = directionCode;
        this.tonnage = tonnage;
        this.scanManId = scanManId;
        this.scanManCode = scanManCode;
        this.scanManName = scanManName;
        this.scanDate = scanDate;
        this.leaveBehindType = leaveBehindType;
        this.tonnageType = tonnageType;
        this.padSN = padSN;
        this.padVersion = padVersion;
        this.imageUrl = imageUrl;
        this.remark = remark;
        this.hasSolved = hasSolved;
    }
    /**
     * Leaves every field null. Callers then fill in only the fields they need.
     */
    public TDetainRegister() {
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getScanSiteId() {
        return this.scanSiteId;
    }
    public void setScanSiteId(String scanSiteId) {
        this.scanSiteId = scanSiteId;
    }
    public String getScanSiteName() {
        return this.scanSiteName;
    }
    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }
    /**
     * findAll(String) in DetainRegisterTableImpl filters on this field.
     */
    public String getScanSiteCode() {
        return this.scanSiteCode;
    }
    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }
    public String getDirectionId() {
        return this.directionId;
    }
    public void setDirectionId(String directionId) {
        this.directionId = directionId;
    }
    public String getDirection() {
        return this.direction;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public String getDirectionCode() {
        return this.directionCode;
    }
    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
    }
    /**
     * The tonnage is text, so any arithmetic must parse it first, and a non-numeric value fails at
     * that parsing step.
     */
    public String getTonnage() {
        return this.tonnage;
    }
    public void setTonnage(String tonnage) {
        this.tonnage = tonnage;
    }
    public String getScanManId() {
        return this.scanManId;
    }
    public void setScanManId(String scanManId) {
        this.scanManId = scanManId;
    }
    public String getScanManCode() {
        return this.scanManCode;
    }
    public void setScanManCode(String scanManCode) {
        this.scanManCode = scanManCode;
    }
    public String getScanManName() {
        return this.scanManName;
    }
    public void setScanManName(String scanManName) {
        this.scanManName = scanManName;
    }
    /**
     * cleanExpire deletes rows whose value sorts below a cutoff string built by
     * DateUtils.getSpecYmdHms, and findAll(String) sorts on it. Values must therefore keep that
     * same layout, or they will be deleted or ordered wrongly.
     */
    public String getScanDate() {
        return this.scanDate;
    }
    public void setScanDate(String scanDate) {
        this.scanDate = scanDate;
    }
    /**
     * The reason codes are digit strings. Compare them with "0" through "3" as text, not as
     * integers.
     */
    public String getLeaveBehindType() {
        return this.leaveBehindType;
    }
    public void setLeaveBehindType(String leaveBehindType) {
        this.leaveBehindType = leaveBehindType;
    }
    /**
     * The volume type codes are also text, "0" to "2", so compare them as strings.
     */
    public String getTonnageType() {
        return this.tonnageType;
    }
    public void setTonnageType(String tonnageType) {
        this.tonnageType = tonnageType;
    }
    public String getPadSN() {
        return this.padSN;
    }
    public void setPadSN(String padSN) {
        this.padSN = padSN;
    }
    public String getPadVersion() {
        return this.padVersion;
    }
    public void setPadVersion(String padVersion) {
        this.padVersion = padVersion;
    }
    public String getImageUrl() {
        return this.imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * The flag is a String, not a boolean. Checks must compare its text, and null means it was
     * never set.
     */
    public String getHasSolved() {
        return this.hasSolved;
    }
    public void setHasSolved(String hasSolved) {
        this.hasSolved = hasSolved;
    }
}
