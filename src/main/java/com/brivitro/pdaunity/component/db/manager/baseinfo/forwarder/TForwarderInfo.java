/*
 * Plain mutable holder for one forwarder record: a Long _id and the code, name and company
 * strings, set through the full constructor or the setters, with no checks on any value.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder;

/**
 * 航空代理人基础资料
 */
public class TForwarderInfo {

    private Long _id;
    private String code;
    private String name;
    private String company;

    /**
     * Arguments follow field order; code, name and company are all strings, so swapped arguments
     * still compile.
     */
    public TForwarderInfo(Long _id, String code, String name, String company) {
        this._id = _id;
        this.code = code;
        this.name = name;
        this.company = company;
    }

    public TForwarderInfo() {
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
