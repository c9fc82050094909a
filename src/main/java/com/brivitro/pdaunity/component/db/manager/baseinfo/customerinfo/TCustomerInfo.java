/*
 * Record for a customer with two Long identifiers, a code, a name and an update time. Every field
 * is nullable and unchecked.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo;

/**
 * 客户基础资料
 */
public class TCustomerInfo {

    private Long _id;
    private Long id;
    private String customerCode;
    private String customerName;
    /**
     * Unlike TClassesInfo's Long modifyTime, this time is a String, so any format the caller
     * supplies is stored as it is.
     */
    private String updateTime;

    /**
     * The arguments _id and id are both Long, as are customerCode and customerName both String, so
     * a swapped pair compiles without error.
     */
    public TCustomerInfo(Long _id, Long id, String customerCode, String customerName, String updateTime) {
        this._id = _id;
        this.id = id;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.updateTime = updateTime;
    }

    public TCustomerInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
