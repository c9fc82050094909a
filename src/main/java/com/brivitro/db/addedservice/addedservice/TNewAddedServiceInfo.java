/*
 * A greenDAO entity stored in table bi_added_service_info, one row per service entry tied to a
 * code. The unique index on uniqueCode makes a second insert with the same non-null value fail.
 * SQLite still allows several NULLs, which deleteRepeat removes separately.
 */
package com.brivitro.db.addedservice.addedservice;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity(indexes = {@Index(value = "uniqueCode", unique = true)}, nameInDb = "bi_added_service_info")
public class TNewAddedServiceInfo {
    // With autoincrement, ids are never reused, and a null _id on insert lets SQLite assign the
    // next one.
    @Id(autoincrement = true)
    private Long _id;
    private String code;// 单号编码
    private String uniqueCode;// 唯一标识
    private int type;//增值服务类型
    // absType, together with code, defines the groups that deleteRepeat deduplicates.
    private int absType;//新增增值服务类型
    // Stored as text, parsed by SQLite date() in deleteExpire and sorted as text in
    // findByCodeOrderDesc, so it needs a format that both accept.
    private String endTime;// 数据的截止时间
    private String extend;
    private String likeBillcode;//模糊查询匹配单号
    // The highest offset wins when duplicates are removed, and findLastId returns the maximum
    // offset.
    private long offset;

    public TNewAddedServiceInfo(Long _id, String code, String uniqueCode, int type, int absType, String endTime, String extend, String likeBillcode, long offset) {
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

    public TNewAddedServiceInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAbsType() {
        return absType;
    }

    public void setAbsType(int absType) {
        this.absType = absType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getLikeBillcode() {
        return likeBillcode;
    }

    public void setLikeBillcode(String likeBillcode) {
        this.likeBillcode = likeBillcode;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
