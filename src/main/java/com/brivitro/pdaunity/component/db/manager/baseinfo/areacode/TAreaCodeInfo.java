/*
 * Holds one area code record: a row id, centre and workshop ids, the workshop and unload port
 * names, and the unload port code that the table's lookup and delete by code match on. It also
 * keeps a modification time as text and an enabled flag.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.areacode;

public class TAreaCodeInfo {
    /**
     * Boxed so it can be null, unlike the int fields, which are 0 after the no-argument
     * constructor.
     */
    private Long _id;

    private int centerId;
    private int workShopId;
    private String workShopName;
    private String unloadPortCode;

    private String unloadPortName;
    private String modifyTime;

    /**
     * Public, unlike the other fields, so callers can change it without the setter; getEnabled
     * reads this same field.
     */
    public int enabled;

    /**
     * Arguments follow the field order; centerId and workShopId are both ints, so swapping them
     * still compiles.
     */
    public TAreaCodeInfo(Long _id, int centerId, int workShopId, String workShopName, String unloadPortCode, String unloadPortName,
            String modifyTime, int enabled) {
        this._id = _id;
        this.centerId = centerId;
        this.workShopId = workShopId;
        this.workShopName = workShopName;
        this.unloadPortCode = unloadPortCode;
        this.unloadPortName = unloadPortName;
        this.modifyTime = modifyTime;
        this.enabled = enabled;
    }

    public TAreaCodeInfo() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getCenterId() {
        return this.centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public int getWorkShopId() {
        return this.workShopId;
    }

    public void setWorkShopId(int workShopId) {
        this.workShopId = workShopId;
    }

    public String getWorkShopName() {
        return this.workShopName;
    }

    public void setWorkShopName(String workShopName) {
        this.workShopName = workShopName;
    }

    public String getUnloadPortCode() {
        return this.unloadPortCode;
    }

    public void setUnloadPortCode(String unloadPortCode) {
        this.unloadPortCode = unloadPortCode;
    }

    public String getUnloadPortName() {
        return this.unloadPortName;
    }

    public void setUnloadPortName(String unloadPortName) {
        this.unloadPortName = unloadPortName;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getEnabled() {
        return this.enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

}
