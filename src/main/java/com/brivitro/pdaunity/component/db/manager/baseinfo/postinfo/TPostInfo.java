/*
 * Plain mutable holder for one station record: a Long _id, an int stationId and four strings for
 * station code, station name, comCode and address, set through the full constructor or setters.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo;

/**
 * 代理点基础资料
 */
public class TPostInfo {

    private Long _id;
    /**
     * Primitive int, so it is 0 after the no-arg constructor, while _id is a boxed Long that stays
     * null; the two ids are separate fields.
     */
    private int stationId;
    private String stationCode;
    private String stationName;
    private String comCode;
    private String address;

    /**
     * The four strings follow the field order; swapping any two of them still compiles.
     */
    public TPostInfo(Long _id, int stationId, String stationCode, String stationName, String comCode, String address) {
        this._id = _id;
        this.stationId = stationId;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.comCode = comCode;
        this.address = address;
    }

    public TPostInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
