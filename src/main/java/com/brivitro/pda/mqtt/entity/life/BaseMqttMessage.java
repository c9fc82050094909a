/*
 * Generic envelope for messages such as online and offline events. The client id, message id and
 * timestamp are fixed at construction and have no setters, while the body of type T is attached
 * afterwards through setBody.
 */
package com.brivitro.pda.mqtt.entity.life;

/**
 * 上下线等消息的公共外层: 客户端id, 消息id, 时间戳, 消息体
 */
public class BaseMqttMessage<T> {
    private String clientId;
    private String messageId;
    private long timestamp;
    private T body;

    /**
     * The body is not a constructor argument, so getBody returns null until setBody is called.
     */
    public BaseMqttMessage(String clientId, String messageId, long timestamp) {
        this.clientId = clientId;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
