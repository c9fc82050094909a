/*
 * Holds one truck plate row from the bi_truck_info table that TruckInfoTableImpl maintains. The
 * row has a key, a plate code and a display name, a modification time, a deleted flag, a traction
 * pin code and a description, and flags for trailer use and site trucks. Every value is boxed, so
 * any of them can be null.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo;

import com.brivitro.pdaunity.component.db.annotations.BuiltInData;

/**
 * 车牌信息
 *
 */
@BuiltInData()
public class TTruckInfo {
    /**
     * deleteRepeat in TruckInfoTableImpl treats the higher _id as the row stored later. When it
     * removes duplicate codes, it keeps the row with the highest _id.
     */
    private Long _id;
    /// <summary>
    /// 车牌号码
    /// </summary>
    private String code;
    /// <summary>
    /// 车牌名称(可能需要显示权重车牌)
    /// </summary>
    private String name;
    /// <summary>
    /// 修改时间
    /// </summary>
    private Long modifyTime;
    /// <summary>
    /// 是否删除（0：未删除；1：已删除）
    /// </summary>
    private Integer hasDelete;
    /// <summary>
    /// 牵引销编码
    /// </summary>
    private String tractionpinId;
    /// <summary>
    /// 牵引销描述
    /// </summary>
    private String TractionPin;
    /// <summary>
    /// 是否实际要耗用挂车(1:要耗用，0:不耗用)
    /// </summary>
    private Integer hasTrailer;

    /// <summary>
    /// 是否场地车(是-1，否-0),默认否
    /// </summary>
    private Integer isSiteTruck;

    /**
     * Sets all nine fields in declaration order. TractionPin, with a capital T, is a separate
     * field from tractionpinId.
     */
    public TTruckInfo(Long _id, String code, String name, Long modifyTime,
            Integer hasDelete, String tractionpinId, String TractionPin,
            Integer hasTrailer, Integer isSiteTruck) {
        this._id = _id;
        this.code = code;
        this.name = name;
        this.modifyTime = modifyTime;
        this.hasDelete = hasDelete;
        this.tractionpinId = tractionpinId;
        this.TractionPin = TractionPin;
        this.hasTrailer = hasTrailer;
        this.isSiteTruck = isSiteTruck;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public TTruckInfo() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * nextTime in TruckInfoTableImpl returns the largest value of this column across the table.
     */
    public Long getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * findByCode and findByName in TruckInfoTableImpl return only rows where this is 0.
     * deleteRepeat removes all rows of a code up to and including that code's newest row marked 1.
     */
    public Integer getHasDelete() {
        return this.hasDelete;
    }

    public void setHasDelete(Integer hasDelete) {
        this.hasDelete = hasDelete;
    }

    public String getTractionpinId() {
        return this.tractionpinId;
    }

    public void setTractionpinId(String tractionpinId) {
        this.tractionpinId = tractionpinId;
    }

    public String getTractionPin() {
        return this.TractionPin;
    }

    public void setTractionPin(String TractionPin) {
        this.TractionPin = TractionPin;
    }

    /**
     * This is an Integer, not a primitive, so it is null when never set. Comparing it with 0 or 1
     * must handle that case.
     */
    public Integer getHasTrailer() {
        return this.hasTrailer;
    }

    public void setHasTrailer(Integer hasTrailer) {
        this.hasTrailer = hasTrailer;
    }

    public Integer getIsSiteTruck() {
        return this.isSiteTruck;
    }

    public void setIsSiteTruck(Integer isSiteTruck) {
        this.isSiteTruck = isSiteTruck;
    }

}
