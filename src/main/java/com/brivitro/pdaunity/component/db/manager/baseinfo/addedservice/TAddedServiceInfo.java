package com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TAddedServiceInfo {
    @Id
    private Long _id;
    private String code;
    private String uniqueCode;
    private int type;
    private int absType;
    private String endTime;
    private String extend;
    private String likeBillcode;
    private long offset;


    @Generated(hash = 1123288108)
    public TAddedServiceInfo(Long _id, String code, String uniqueCode, int type, int absType, String endTime, String extend,
                             String likeBillcode, long offset) {
        this._id = _id;
        this.code = code;
        this.uniqueCode = uniqueCode;
        this.type = type;
        this.absType = absType;
        this.endTime = endTime;
        this.extend = extend;
        this.likeBillcode = likeBillcode;
        this.offset = offset;
    }

    @Generated(hash = 565593624)
    public TAddedServiceInfo() {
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

    public String getUniqueCode() {
        return this.uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAbsType() {
        return this.absType;
    }

    public void setAbsType(int absType) {
        this.absType = absType;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getLikeBillcode() {
        return this.likeBillcode;
    }

    public void setLikeBillcode(String likeBillcode) {
        this.likeBillcode = likeBillcode;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
