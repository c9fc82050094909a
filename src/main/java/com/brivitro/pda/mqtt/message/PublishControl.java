/*
 * Builds the JSON text for a device online/offline message: a BaseMqttMessage envelope wrapping an
 * MqttOnOfflineMessage body, both stamped with the same millisecond timestamp.
 */
package com.brivitro.pda.mqtt.message;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pda.mqtt.entity.life.BaseMqttMessage;
import com.brivitro.pda.mqtt.entity.life.MqttOnOfflineMessage;
import com.brivitro.pda.mqtt.util.IpUtils;

import java.util.UUID;

public class PublishControl {

    /**
     * 设备上下线发送信息
     */
    public String onofflineMessage(Context context, String status) {
        // Read once so the envelope id and the body carry the same timestamp.
        long timestamp = System.currentTimeMillis();
        BaseMqttMessage<MqttOnOfflineMessage> publishData = getBaseMessage(timestamp);
        publishData.setBody(getMessage(context, status, timestamp));
        return JSON.toJSONString(publishData);
    }


    private BaseMqttMessage<MqttOnOfflineMessage> getBaseMessage(long ts) {
        // The first argument joins MQTTConfig.CLIENT_ID, the literal 10002 and the timestamp with
        // # separators, and a fresh random UUID is passed second.
        BaseMqttMessage<MqttOnOfflineMessage> baseMessage = new BaseMqttMessage<>(MQTTConfig.CLIENT_ID + "#10002#" + ts, UUID.randomUUID().toString(), ts);
        return baseMessage;
    }

    private MqttOnOfflineMessage getMessage(Context context, String status, long ts) {
        // Combines the configured username, keep-alive interval and host with the device IP from
        // IpUtils and the status passed in.
        MqttOnOfflineMessage message = new MqttOnOfflineMessage(MQTTConfig.USERNAME,
                MQTTConfig.KEEP_ALIVE_INTERVAL, IpUtils.getIPAddress(context),
                status, ts, MQTTConfig.HOST);
        return message;
    }

}
