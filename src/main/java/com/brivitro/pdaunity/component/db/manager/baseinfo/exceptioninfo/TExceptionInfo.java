/*
 * Plain record for one exception entry: an id, a code, a description and a type number, each
 * exposed through a getter and a setter.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo;

import com.brivitro.pdaunity.component.db.annotations.BuiltInData;

@BuiltInData
public class TExceptionInfo {
    /**
     * Boxed Long, so it can hold null, unlike the primitive exceptionType.
     */
    private Long _id;
    /***异常代码**/
    private String exceptionCode;
    /***描述**/
    private String exceptionDesc;
    /***异常类型**/
    private int exceptionType;

    /**
     * Sets all four fields, including the id, in one call.
     */
    public TExceptionInfo(Long _id, String exceptionCode, String exceptionDesc, int exceptionType) {
        this._id = _id;
        this.exceptionCode = exceptionCode;
        this.exceptionDesc = exceptionDesc;
        this.exceptionType = exceptionType;
    }

    /**
     * Leaves the id and strings null and exceptionType at 0 until setters fill them.
     */
    public TExceptionInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }
}
