/*
 * Carries one express receipt row between the database layer and callers: the goods code that
 * lookups and deletes key on, the scan site that filters listings, an upload time that orders
 * listings and decides expiry, and descriptive fields for goods, sites, vehicle, image, weight and
 * print state. Instances come either from the full constructor, which fills every field at once,
 * or from the empty constructor followed by setters.
 */
package com.brivitro.pdaunity.component.db.manager.expressreceipt;

public class TExpressReceipt {

    /**
     * Boxed row key, null on an instance made with the empty constructor until it is set.
     */
    private Long _id;
    /**
     * 运单号
     */
    private String goodsCode;
    private String goodsName;
    private String goodsType;
    private String lostType;
    /**
     * Compared as milliseconds against the cleanExpire cutoff and sorted descending in site
     * listings; a null value never matches the cutoff, so such rows are not purged.
     */
    private Long uploadTime;
    /**
     * lastSiteCode
     */
    private String lastSiteCode;
    /**
     * lastSiteName
     */
    private String lastSiteName;
    /**
     * Filter key for findAll(String) in the table implementation.
     */
    private String scanSiteCode;
    private String scanSiteName;
    /**
     * remark
     */
    private String remark;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int printState;
    /**
     * imageUrl
     */
    private String imageUrl;

    private String carName;

    private String nowSiteCode;

    private String nowSiteName;

    /**
     * Kept as text rather than a number, so any parsing is left to the caller.
     */
    private String weight;
    /**
     * Takes seventeen values in field order, with rowId stored into _id and the parameter called
     * name stored into remark.
     */
    public TExpressReceipt(Long rowId, String goodsCode, String goodsName, String goodsType, String lostType, Long uploadTime, String lastSiteCode, String lastSiteName, String scanSiteCode, String scanSiteName, String name,int printState,
                           String imageUrl, String carName, String nowSiteCode, String nowSiteName,String weight) {
        this._id = rowId;
        this.goodsCode = goodsCode;
        this.goodsName = goodsName;
        this.goodsType = goodsType;
        this.lostType = lostType;
        this.uploadTime = uploadTime;
        this.lastSiteCode = lastSiteCode;
        this.lastSiteName = lastSiteName;
        this.scanSiteCode = scanSiteCode;
        this.scanSiteName = scanSiteName;
        // The name argument fills remark; there is no separate name field.
        this.remark = name;
        this.printState = printState;
        this.imageUrl = imageUrl;
        this.carName = carName;
        this.nowSiteCode = nowSiteCode;
        this.nowSiteName = nowSiteName;
        this.weight = weight;
    }

    /**
     * Leaves every reference field null and printState at 0.
     */
    public TExpressReceipt() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Key used by findByCode and deleteByCode.
     */
    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getLostType() {
        return lostType;
    }

    public void setLostType(String lostType) {
        this.lostType = lostType;
    }

    /**
     * May return null, so callers that unbox it must check first.
     */
    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getLastSiteCode() {
        return lastSiteCode;
    }

    public void setLastSiteCode(String lastSiteCode) {
        this.lastSiteCode = lastSiteCode;
    }

    public String getLastSiteName() {
        return lastSiteName;
    }

    public void setLastSiteName(String lastSiteName) {
        this.lastSiteName = lastSiteName;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public String getScanSiteName() {
        return scanSiteName;
    }

    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPrintState() {
        return printState;
    }

    public void setPrintState(int printState) {
        this.printState = printState;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getNowSiteCode() {
        return nowSiteCode;
    }

    public void setNowSiteCode(String nowSiteCode) {
        this.nowSiteCode = nowSiteCode;
    }

    public String getNowSiteName() {
        return nowSiteName;
    }

    public void setNowSiteName(String nowSiteName) {
        this.nowSiteName = nowSiteName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
