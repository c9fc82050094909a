/*
 * Plain holder for one row of the label table, with a full constructor taking every field in
 * declaration order and a getter and setter for each field.
 */
package com.brivitro.db.addedservice.incrementlabel;

public class TIncrementLabelInfo {

    /**
     * Nullable key; findById and deleteRepeat work on the matching _id column.
     */
    private Long _id;
    private String billCode;
    private String siteCode;
    /**
     * Ordering value: deleteRepeat keeps the highest offset per bill and service point, and
     * findLastId reports the maximum.
     */
    private long offset;
    /**
     * Rows where this is null are deleted by deleteRepeat, and findPriority joins on it to the
     * reminder table.
     */
    private String servicePointCode;
    private String flow;
    private String templateCode;
    /**
     * Compared through SQLite date() in deleteExpire, so only rows whose value date() can parse
     * are removed as expired.
     */
    private String gmtCreate;

    public TIncrementLabelInfo(Long _id, String billCode, String siteCode, long offset, String servicePointCode, String flow, String templateCode, String gmtCreate) {
        this._id = _id;
        this.billCode = billCode;
        this.siteCode = siteCode;
        this.offset = offset;
        this.servicePointCode = servicePointCode;
        this.flow = flow;
        this.templateCode = templateCode;
        this.gmtCreate = gmtCreate;
    }

    public TIncrementLabelInfo() {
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

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public long getOffset() {
        return offset;
    }

    /**
     * The int overload widens into the long field; the long overload is at the end of the class.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getServicePointCode() {
        return servicePointCode;
    }

    public void setServicePointCode(String servicePointCode) {
        this.servicePointCode = servicePointCode;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
