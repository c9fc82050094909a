/*
 * Plain mutable holder for one return-object record: a Long _id, code and name strings and a
 * hasDefault flag, with getters and setters only.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject;

/**
 * 退回对象基础资料
 */
public class TReturnObjectInfo {

    private Long _id;
    private String code;
    private String name;
    /**
     * Primitive boolean, false after the no-arg constructor; its getter is named getHasDefault,
     * not the isHasDefault form.
     */
    private boolean hasDefault;

    public TReturnObjectInfo(Long _id, String code, String name, boolean hasDefault) {
        this._id = _id;
        this.code = code;
        this.name = name;
        this.hasDefault = hasDefault;
    }

    public TReturnObjectInfo() {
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

    public boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(boolean hasDefault) {
        this.hasDefault = hasDefault;
    }
}
