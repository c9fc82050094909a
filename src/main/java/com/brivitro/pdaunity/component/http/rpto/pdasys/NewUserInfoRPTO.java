/*
 * User account record with an int enable status.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class NewUserInfoRPTO {
    /**
     * An absent enable value reads as 0, the same as an account marked as having left.
     */
    public int enable;                  //'账号是否在职,1:在职，0:离职',
    public String nickName;             //'账号昵称',
    public String userCode;             //'账号',
    public String userName;             //'姓名',
    public String updateTime;           //'更新时间',
    public String userId;               //'账号id'
}
