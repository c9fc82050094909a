/*
 * Plain mutable holder for one transit-company record: a Long _id plus code and name strings, each
 * with a getter and setter; the no-arg constructor leaves all three null.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany;

/**
 * 中转公司基础资料
 */
public class TTransitCompanyInfo {

    private Long _id;
    private String code;
    private String name;

    public TTransitCompanyInfo(Long _id, String code, String name) {
        this._id = _id;
        this.code = code;
        this.name = name;
    }

    public TTransitCompanyInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
