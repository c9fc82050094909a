/*
 * Mutable holder for one device property report: a device id, a message id, a long timestamp, and
 * two String-keyed maps for the header and the properties. Nothing is validated or defaulted, so
 * the fields stay null and the timestamp stays 0 until set. The map setters keep the caller's
 * HashMap reference, so later changes made through that reference show up in the getters.
 */
package com.brivitro.pda.mqtt.entity;

import java.util.HashMap;

/**
 * 设备属性上报消息
 */
public class PublishEntity {
    private String deviceId;
    private String messageId;
    private long timestamp;
    private HashMap<String, Object> header;
    private HashMap<String, Object> properties;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public HashMap<String, Object> getHeader() {
        return header;
    }

    public void setHeader(HashMap<String, Object> header) {
        this.header = header;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
    }
}
