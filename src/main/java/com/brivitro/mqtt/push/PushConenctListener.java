/*
 * Reports the result of a push connection attempt.
 */
package com.brivitro.mqtt.push;

/**
 * Mqtt连接结果回调, reuse为true表示已连接而复用
 */
public interface PushConenctListener {
    void onSuccess(boolean reuse);

    void onFailure(String message);
}
