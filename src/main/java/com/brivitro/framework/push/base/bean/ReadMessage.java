/*
 * Marks the listed message ids read for one registration; the list is stored as passed, not
 * copied.
 */
package com.brivitro.framework.push.base.bean;

import java.util.List;

/**
 * 消息已读请求
 */
public class ReadMessage {
    public List<Long> msgIds;
    public String registerId;

    public ReadMessage(List<Long> msgIds, String registerId) {
        this.msgIds = msgIds;
        this.registerId = registerId;
    }
}
