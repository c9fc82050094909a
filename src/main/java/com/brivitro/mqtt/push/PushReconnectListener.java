/*
 * Called so the owner can reconnect after the connection drops.
 */
package com.brivitro.mqtt.push;

/**
 * 连接断开后请求重连
 */
public interface PushReconnectListener {
    void reconnect();
}
