/*
 * Badge upload body: a registration id and the badge count to store.
 */
package com.brivitro.framework.push.base.bean;

/**
 * 上传角标请求
 */
public class SetBadge {
    public String registerId;
    public int badge;

    public SetBadge(String registerId, int badge) {
        this.registerId = registerId;
        this.badge = badge;
    }
}
