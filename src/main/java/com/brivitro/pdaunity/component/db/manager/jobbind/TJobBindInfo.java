/*
 * Holds one job binding row: the user code with scan and function types that key lookups, plus
 * post details, a start time, a finish flag and a separate numeric id.
 */
package com.brivitro.pdaunity.component.db.manager.jobbind;

/**
 * 岗位绑定数据表
 *
 */
public class TJobBindInfo {

    /**
     * Boxed row key, separate from the primitive id field below, and null until set.
     */
    private Long _id;
    private String userCode;
    /**
     * Boxed types allow null, while findByCode compares them with int arguments.
     */
    private Integer scanType;
    private Integer functionType;
    /**
     * Defaults to true only for the empty constructor; the full constructor overwrites it.
     */
    public boolean isFinishJob = true;
    public String postCode;
    public String postName;
    public long startTime;
    /**
     * Distinct from _id and defaults to 0.
     */
    public long id;

    /**
     * Arguments map one to one onto fields in the same order, with rowId going to _id.
     */
    public TJobBindInfo(Long rowId, String userCode, Integer scanType, Integer functionType, boolean isFinishJob, String postCode, String postName, long startTime, long id
                        ) {
        this._id = rowId;
        this.userCode = userCode;
        this.scanType = scanType;
        this.functionType = functionType;
        this.isFinishJob = isFinishJob;
        this.postCode = postCode;
        this.postName = postName;
        this.startTime = startTime;
        this.id = id;
    }

    public TJobBindInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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

    /**
     * These accessors duplicate direct access, since the fields they read are also public.
     */
    public boolean getIsFinishJob() {
        return this.isFinishJob;
    }

    public void setIsFinishJob(boolean isFinishJob) {
        this.isFinishJob = isFinishJob;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostName() {
        return this.postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
