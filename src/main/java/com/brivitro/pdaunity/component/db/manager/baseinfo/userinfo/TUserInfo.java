/*
 * Plain mutable holder for one user record of the older shape: a Long _id, userCode and userName
 * strings and a Long modifyTime, with getters and setters and no checks.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.userinfo;

/**
 * 用户基础资料
 */
public class TUserInfo {

    private Long _id;
    private String userCode;
    private String userName;
    /**
     * Boxed Long, unlike the string updateTime of TNewUserInfo, so it is null when unset.
     */
    private Long modifyTime;

    public TUserInfo(Long _id, String userCode, String userName, Long modifyTime) {
        this._id = _id;
        this.userCode = userCode;
        this.userName = userName;
        this.modifyTime = modifyTime;
    }

    public TUserInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
