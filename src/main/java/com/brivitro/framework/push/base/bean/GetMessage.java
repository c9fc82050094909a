/*
 * Message-list request body, serialized by fastjson from its public fields; maxMessageId is a
 * boxed Long, so it may be null.
 */
package com.brivitro.framework.push.base.bean;

/**
 * 查询消息请求: 是否历史消息, 注册id, 从此消息id之后查询
 */
public class GetMessage {
    public boolean history;
    public String registerId;
    public Long maxMessageId;

    public GetMessage(boolean history, String registerId, Long maxMessageId) {
        this.history = history;
        this.registerId = registerId;
        this.maxMessageId = maxMessageId;
    }
}
