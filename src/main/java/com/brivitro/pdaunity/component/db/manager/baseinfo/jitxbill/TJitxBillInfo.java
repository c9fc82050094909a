/*
 * Plain record for one bill: its bill and order codes, order status, source, assigned site and
 * creation time, with a getter and a setter for each.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill;

/**
 * Status is kept as a String, so code that compares it, such as the bill lookup, uses text like
 * "0" rather than numbers.
 */
public class TJitxBillInfo {
    /**
     * Boxed Long id that can be null; orderCreateDate is boxed too, so a missing creation time
     * stays null rather than 0.
     */
    private Long _id;
    /**
     * 运单号
     **/
    private String billCode;
    /***订单号**/
    private String orderCode;
    /***订单状态：0,等待揽货；1,封签；2,称重；3,已打印；4,已飞出订单(可封签)**/
    private String orderStatus;
    /***订单来源**/
    private String orderSrc;
    /***指定网点**/
    private String assignSiteCode;
    /***订单创建时间**/
    private Long orderCreateDate;

    /**
     * Copies all seven values as given, with no checks, so null codes or a null status are stored
     * as null.
     */
    public TJitxBillInfo(Long _id, String billCode, String orderCode, String orderStatus, String orderSrc, String assignSiteCode, Long orderCreateDate) {
        this._id = _id;
        this.billCode = billCode;
        this.orderCode = orderCode;
        this.orderStatus = orderStatus;
        this.orderSrc = orderSrc;
        this.assignSiteCode = assignSiteCode;
        this.orderCreateDate = orderCreateDate;
    }

    /**
     * Leaves every field null, including orderStatus, which then matches no status filter.
     */
    public TJitxBillInfo() {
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderSrc() {
        return orderSrc;
    }

    public void setOrderSrc(String orderSrc) {
        this.orderSrc = orderSrc;
    }

    public String getAssignSiteCode() {
        return assignSiteCode;
    }

    public void setAssignSiteCode(String assignSiteCode) {
        this.assignSiteCode = assignSiteCode;
    }

    public Long getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(Long orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }
}
