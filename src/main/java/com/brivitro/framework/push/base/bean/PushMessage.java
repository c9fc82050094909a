/*
 * One stored message, filled by field name when the server's list result is parsed.
 */
package com.brivitro.framework.push.base.bean;

/**
 * 服务端保存的一条推送消息
 */
public class PushMessage {
    public Long msgId;
    public String title;
    public String content;
    public String data;
    public boolean read;
    public long sendTime;
}
