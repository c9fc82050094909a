/*
 * Holds one site record: a local _id, a separate id, code, name, province, city, a modify time and
 * three Integer flags named hasDelete, hasUsing and hasCenter.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo;

import com.brivitro.pdaunity.component.db.annotations.BuiltInData;

@BuiltInData
public class TSiteInfo {

    /**
     * A boxed Long that can be null; SiteInfoTableImpl.deleteRepeat ranks rows by the _id column
     * and keeps the highest per code.
     */
    private Long _id;
    /**
     * A second Long id kept apart from _id; the two are set and read independently.
     */
    private Long id;
    /**
     * May be null; deleteRepeat removes rows whose code column is null and leaves one row per
     * remaining code.
     */
    private String code;
    private String name;
    /**
     * In the has_delete column, a value of 1 makes deleteRepeat drop that row and every row of the
     * same code with an equal or lower _id.
     */
    private Integer hasDelete;
    private Integer hasUsing;
    private Integer hasCenter;
    private String province;
    private String city;
    /**
     * A boxed Long, so it can be null; SiteInfoTableImpl.nextTime returns the largest modify_time
     * in the table, or 0 when no row is read.
     */
    private Long modifyTime;

    /**
     * Takes every field in declaration order; all parameters are boxed or String, so any of them
     * may be null.
     */
    public TSiteInfo(Long _id, Long id, String code, String name, Integer hasDelete, Integer hasUsing, Integer hasCenter, String province, String city, Long modifyTime) {
        this._id = _id;
        this.id = id;
        this.code = code;
        this.name = name;
        this.hasDelete = hasDelete;
        this.hasUsing = hasUsing;
        this.hasCenter = hasCenter;
        this.province = province;
        this.city = city;
        this.modifyTime = modifyTime;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public TSiteInfo() {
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

    public Integer getHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(Integer hasDelete) {
        this.hasDelete = hasDelete;
    }

    public Integer getHasUsing() {
        return hasUsing;
    }

    public void setHasUsing(Integer hasUsing) {
        this.hasUsing = hasUsing;
    }

    public Integer getHasCenter() {
        return hasCenter;
    }

    public void setHasCenter(Integer hasCenter) {
        this.hasCenter = hasCenter;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
