/*
 * Plain mutable holder for one mark record: a Long _id and four strings (mark, centerCode,
 * centerName and packageName), filled by the full constructor or by setters with no validation.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo;

/**
 * 大头笔基础资料
 */
public class TMarkInfo {

    private Long _id;
    private String mark;
    private String centerCode;
    private String centerName;
    private String packageName;

    /**
     * The four strings are taken in field order and share one type, so swapping two still compiles
     * and stores them in the wrong fields.
     */
    public TMarkInfo(Long _id, String mark, String centerCode, String centerName, String packageName) {
        this._id = _id;
        this.mark = mark;
        this.centerCode = centerCode;
        this.centerName = centerName;
        this.packageName = packageName;
    }

    public TMarkInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
