package com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo;

import com.brivitro.pdaunity.component.db.annotations.BuiltInData;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * Description: 尾货信息基础资料
 */

@Entity(indexes = {
        @Index(value = "_id",
                name = "pda_trailer_index_id",
                unique = true)
}, nameInDb = "bi_trailer_info")
@BuiltInData
public class TTrailerInfo {

    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long _id;

    // 尾货编号
    @Property(nameInDb = "trailer_code")
    private String trailerCode;

    // 尾货编码名称
    @Property(nameInDb = "trailer_name")
    private String trailerName;

    // pin
    @Property(nameInDb = "trailer_pin_id")
    private long trailerPinId;

    // pin
    @Property(nameInDb = "trailer_pin")
    private String trailerPin;

    // 修改时间
    @Property(nameInDb = "modify_time")
    private Long modifyTime;

    // 是否使用:1->使用 0->不使用
    @Property(nameInDb = "has_used")
    private int hasUsed;

    // 是否删除 1->删除 0->不删除 ;默认为0
    @Property(nameInDb = "has_delete")
    private short hasDelete;

    // 体积
    @Property(nameInDb = "trailer_volume")
    private String trailerVolume;


    @Generated(hash = 1181475946)
    public TTrailerInfo(Long _id, String trailerCode, String trailerName,
                        long trailerPinId, String trailerPin, Long modifyTime,
                        int hasUsed, short hasDelete, String trailerVolume) {
        this._id = _id;
        this.trailerCode = trailerCode;
        this.trailerName = trailerName;
        this.trailerPinId = trailerPinId;
        this.trailerPin = trailerPin;
        this.modifyTime = modifyTime;
        this.hasUsed = hasUsed;
        this.hasDelete = hasDelete;
        this.trailerVolume = trailerVolume;
    }

    @Generated(hash = 1292367507)
    public TTrailerInfo() {
    }


    public Long get_id() {
        return this._id;
    }


    public void set_id(Long _id) {
        this._id = _id;
    }


    public String getTrailerCode() {
        return this.trailerCode;
    }


    public void setTrailerCode(String trailerCode) {
        this.trailerCode = trailerCode;
    }


    public String getTrailerName() {
        return this.trailerName;
    }


    public void setTrailerName(String trailerName) {
        this.trailerName = trailerName;
    }


    public long getTrailerPinId() {
        return this.trailerPinId;
    }


    public void setTrailerPinId(long trailerPinId) {
        this.trailerPinId = trailerPinId;
    }


    public String getTrailerPin() {
        return this.trailerPin;
    }


    public void setTrailerPin(String trailerPin) {
        this.trailerPin = trailerPin;
    }


    public Long getModifyTime() {
        return this.modifyTime;
    }


    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }


    public int getHasUsed() {
        return this.hasUsed;
    }


    public void setHasUsed(int hasUsed) {
        this.hasUsed = hasUsed;
    }


    public short getHasDelete() {
        return this.hasDelete;
    }


    public void setHasDelete(short hasDelete) {
        this.hasDelete = hasDelete;
    }


    public String getTrailerVolume() {
        return this.trailerVolume;
    }


    public void setTrailerVolume(String trailerVolume) {
        this.trailerVolume = trailerVolume;
    }

}
