/*
 * Plain mutable holder for one yellow-bill registration: a Long _id, the bill code, the site code
 * and name, a Long uploadTime and a free-text remark, with getters and setters only.
 */
package com.brivitro.pdaunity.component.db.manager.misdeed;

/**
 * 黄单登记
 */
public class TYellowBill {

    private Long _id;
    private String yellowBillCode;
    private String siteCode;
    private String siteName;
    /**
     * Boxed, so an instance from the no-arg constructor has it null until it is set; the class
     * never fills it in itself.
     */
    private Long uploadTime;
    private String remark;

    /**
     * Arguments follow field order; yellowBillCode, siteCode and siteName are all strings, so
     * mixing them up still compiles.
     */
    public TYellowBill(Long _id, String yellowBillCode, String siteCode, String siteName, Long uploadTime, String remark) {
        this._id = _id;
        this.yellowBillCode = yellowBillCode;
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.uploadTime = uploadTime;
        this.remark = remark;
    }

    public TYellowBill() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getYellowBillCode() {
        return yellowBillCode;
    }

    public void setYellowBillCode(String yellowBillCode) {
        this.yellowBillCode = yellowBillCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
