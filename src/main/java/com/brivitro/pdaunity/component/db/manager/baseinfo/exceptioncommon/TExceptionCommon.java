/*
 * Record for a common exception reason: a Long key, a String id, a code, a name and content, plus
 * three int fields. The int fields default to 0 with the no-argument constructor, while the object
 * fields default to null.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon;

/**
 * 常用异常原因
 */
public class TExceptionCommon {

    private Long _id;
    /**
     * Unlike the Long _id, this id is a String.
     */
    private String id;
    private String code;
    private String name;
    /**
     * Any int is accepted; no range is checked here.
     */
    private int dataType;
    private String content;
    /**
     * The flags needImage and hasEdit are plain ints rather than booleans, so values other than 0
     * and 1 are stored unchanged.
     */
    private int needImage;
    private int hasEdit;

    public TExceptionCommon(Long _id, String id, String code, String name, int dataType, String content, int needImage, int hasEdit) {
        this._id = _id;
        this.id = id;
        this.code = code;
        this.name = name;
        this.dataType = dataType;
        this.content = content;
        this.needImage = needImage;
        this.hasEdit = hasEdit;
    }

    public TExceptionCommon() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNeedImage() {
        return needImage;
    }

    public void setNeedImage(int needImage) {
        this.needImage = needImage;
    }

    public int getHasEdit() {
        return hasEdit;
    }

    public void setHasEdit(int hasEdit) {
        this.hasEdit = hasEdit;
    }
}
