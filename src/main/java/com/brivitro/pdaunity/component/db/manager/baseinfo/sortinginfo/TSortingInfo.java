package com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * Description: 分拣信息基础资料 预分拣
 */

@Entity(indexes = {
        @Index(value = "code",
                name = "pda_sort_index",
                unique = false)
}, nameInDb = "bi_sorting_info")
public class TSortingInfo {

    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long _id;

    // 所客编码
    @Property(nameInDb = "code")
    private String code;

    // 所客编码名称
    @Property(nameInDb = "name")
    private String name;

    // 流水线编码
    @Property(nameInDb = "line_code")
    private String lineCode;

    // 唯一标识码
    @Property(nameInDb = "unique_code")
    private String uniqueCode;

    // 修改时间
    @Property(nameInDb = "modify_time")
    private Long modifyTime;

    // 是否删除 （逻辑删除）
    @Property(nameInDb = "has_delete")
    private Integer hasDelete;

    // 是否启用
    @Property(nameInDb = "has_enable")
    private Integer hasEnable;


    @Generated(hash = 91761578)
    public TSortingInfo(Long _id, String code, String name, String lineCode, String uniqueCode,
            Long modifyTime, Integer hasDelete, Integer hasEnable) {
        this._id = _id;
        this.code = code;
        this.name = name;
        this.lineCode = lineCode;
        this.uniqueCode = uniqueCode;
        this.modifyTime = modifyTime;
        this.hasDelete = hasDelete;
        this.hasEnable = hasEnable;
    }

    @Generated(hash = 136446408)
    public TSortingInfo() {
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


    public String getLineCode() {
        return this.lineCode;
    }


    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }


    public String getUniqueCode() {
        return this.uniqueCode;
    }


    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }


    public Long getModifyTime() {
        return this.modifyTime;
    }


    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }


    public Integer getHasDelete() {
        return this.hasDelete;
    }


    public void setHasDelete(Integer hasDelete) {
        this.hasDelete = hasDelete;
    }


    public Integer getHasEnable() {
        return this.hasEnable;
    }


    public void setHasEnable(Integer hasEnable) {
        this.hasEnable = hasEnable;
    }

}
