/*
 * Plain mutable holder for one user record of the newer shape: a Long _id, four strings for ids
 * and names, an int enable flag and a string updateTime, with getters and setters and no checks.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo;

/**
 * 用户基础资料（新）
 */
public class TNewUserInfo {

    private Long _id;
    private String userId;
    private String userCode;
    private String userName;
    private String nickName;
    /**
     * Primitive int, so it reads 0 after the no-arg constructor rather than null; the class gives
     * no meaning to its values.
     */
    private int enable;
    /**
     * Held as a string, unlike the Long modifyTime in TUserInfo; nothing here parses it.
     */
    private String updateTime;

    public TNewUserInfo(Long _id, String userId, String userCode, String userName, String nickName, int enable, String updateTime) {
        this._id = _id;
        this.userId = userId;
        this.userCode = userCode;
        this.userName = userName;
        this.nickName = nickName;
        this.enable = enable;
        this.updateTime = updateTime;
    }

    public TNewUserInfo() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
