/*
 * Holds one position record: a scan type, a function type, a position name and code, and an
 * isBuiltIn value, keyed by a nullable Long _id.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo;

public class TPositionInfo {

    /**
     * A boxed Long, so the object can exist with no _id set.
     */
    private Long _id;

    /**
     * This is the column PositionInfoTableImpl.findDatasByType filters on; being an Integer, it
     * may be null, and a null row never matches that equality filter.
     */
    private Integer scanType;

    private Integer functionType;

    private String positionName;

    private String positionCode;

    /**
     * Stored as an Integer rather than a boolean, so it can hold null as well as any number.
     */
    private Integer isBuiltIn;

    /**
     * Takes every field in declaration order; the boxed Integer parameters accept null.
     */
    public TPositionInfo(Long _id, Integer scanType, Integer functionType, String positionName, String positionCode, Integer isBuiltIn) {
        this._id = _id;
        this.scanType = scanType;
        this.functionType = functionType;
        this.positionName = positionName;
        this.positionCode = positionCode;
        this.isBuiltIn = isBuiltIn;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public TPositionInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getScanType() {
        return scanType;
    }

    public void setScanType(Integer scanType) {
        this.scanType = scanType;
    }

    public Integer getFunctionType() {
        return functionType;
    }

    public void setFunctionType(Integer functionType) {
        this.functionType = functionType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public Integer getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Integer isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }
}
