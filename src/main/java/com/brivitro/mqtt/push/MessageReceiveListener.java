/*
 * Receives each incoming push message as its raw text.
 */
package com.brivitro.mqtt.push;

/**
 * Mqtt收到消息回调, message为原始消息文本
 */
public interface MessageReceiveListener {
    void onReceive(String message);
}
