/*
 * Plain mutable holder for one record pairing a sortCode with a userCode and userName, plus a Long
 * _id, filled by the full constructor or by setters without validation.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.threecode;

/**
 * 三段码基础资料
 */
public class TThreeCodeInfo {

    private Long _id;
    private String sortCode;
    private String userCode;
    private String userName;

    /**
     * All three strings are taken in field order and share one type, so swapped arguments compile
     * unnoticed.
     */
    public TThreeCodeInfo(Long _id, String sortCode, String userCode, String userName) {
        this._id = _id;
        this.sortCode = sortCode;
        this.userCode = userCode;
        this.userName = userName;
    }

    public TThreeCodeInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
