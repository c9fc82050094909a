/*
 * Unregister body carrying only the registration id to remove.
 */
package com.brivitro.framework.push.base.bean;

/**
 * 注销请求
 */
public class PushUnregister {
    public String registerId;

    public PushUnregister(String registerId) {
        this.registerId = registerId;
    }
}
