/*
 * Holds one scan-timing record: the car code and plate involved, when the scan happened in the
 * same millisecond scale as Calendar.getTimeInMillis, and which scan action it was.
 * PerformanceTableImpl filters on carCode, scanType and bindTime, and deletes rows by bindTime
 * age.
 */
package com.brivitro.pdaunity.component.db.manager.performance;

public class TPerformanceInfo {
    /**
     * Row key, separate from carCode; boxed so it can be null.
     */
    private Long _id;

    /**
     * 封车号
     */
    private String carCode;

    /**
     * 车牌号
     */
    private String carNum;

    /**
     * 扫描时间
     */
    private Long bindTime;

    /**
     * 扫描动作
     */
    private Integer scanType;



    /**
     * Sets every column at once, including _id.
     */
    public TPerformanceInfo(Long _id, String carCode, String carNum,
            Long bindTime, Integer scanType) {
        this._id = _id;
        this.carCode = carCode;
        this.carNum = carNum;
        this.bindTime = bindTime;
        this.scanType = scanType;
    }

    /**
     * Empty instance for callers that fill fields through the setters.
     */
    public TPerformanceInfo() {
    }



    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCarCode() {
        return this.carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarNum() {
        return this.carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public Long getBindTime() {
        return this.bindTime;
    }

    public void setBindTime(Long bindTime) {
        this.bindTime = bindTime;
    }

    public Integer getScanType() {
        return this.scanType;
    }

    public void setScanType(Integer scanType) {
        this.scanType = scanType;
    }


}
