/*
 * Record for an air site with two separate Long identifiers, a code and a name, each null until
 * set or passed to the full constructor.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo;

/**
 * 航空网点基础资料
 */
public class TAirSiteInfo {

    private Long _id;
    private Long id;
    private String code;
    private String name;

    public TAirSiteInfo(Long _id, Long id, String code, String name) {
        // The constructor order is _id then id; both are Long, so swapped arguments still compile.
        this._id = _id;
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public TAirSiteInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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
}
