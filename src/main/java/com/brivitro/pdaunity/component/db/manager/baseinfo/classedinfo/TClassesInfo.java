/*
 * Record for a shift with a Long row key, a code, a name and a modification time, each null until
 * set.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo;

/**
 * 班次基础资料
 */
public class TClassesInfo {

    private Long _id;
    private String code;
    private String name;
    /**
     * Held as a Long; nothing here checks it or updates it on change.
     */
    private Long modifyTime;

    public TClassesInfo(Long _id, String code, String name, Long modifyTime) {
        this._id = _id;
        this.code = code;
        this.name = name;
        this.modifyTime = modifyTime;
    }

    public TClassesInfo() {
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

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
