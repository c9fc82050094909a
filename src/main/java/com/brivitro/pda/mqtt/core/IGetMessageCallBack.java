/*
 * Receives messages and log text from MQTTService.
 */
package com.brivitro.pda.mqtt.core;

/**
 * MQTTService收到消息及日志的回调
 */
public interface IGetMessageCallBack {
    void setMessage(String topic, String message);

    void logCallBack(String log);
}
