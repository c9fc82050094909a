/*
 * Holds one stored record that pairs a bill code with an order creation date, a partner id and an
 * int type, keyed by a nullable Long _id.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo;

/**
 * 无网点件单号及其类型
 */
public class TNoPointInfo{

    private Long _id;
    private String billCode;
    private String orderCreateDate;
    private String partnerId;
    /**
     * A primitive int, so it defaults to 0 when the no-arg constructor is used and can never be
     * null.
     */
    private int type ;

    /**
     * The scanType argument is stored in type, so getType later returns the value passed here as
     * scanType.
     */
    public TNoPointInfo(Long _id, String billCode,String orderCreateDate,String partnerId,int scanType) {
        this._id = _id;
        this.billCode = billCode;
        this.orderCreateDate = orderCreateDate;
        this.partnerId = partnerId;
        this.type = scanType;
    }

    /**
     * Leaves every reference field null and type at 0; the setters fill the record afterwards.
     */
    public TNoPointInfo() {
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

    public String getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
