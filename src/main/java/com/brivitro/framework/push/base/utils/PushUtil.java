/*
 * Decides whether a vendor-channel message is a notification arrival by comparing the legoType
 * field of its JSON data with "1".
 */
package com.brivitro.framework.push.base.utils;

import org.json.JSONObject;

/**
 * 厂商通道消息工具
 */
public class PushUtil {
    /** legoType 1: 通知消息到达 */
    private static final String TYPE_ARRIVED = "1";

    /**
     * 厂商消息的data(JSON)中legoType为1时是通知到达消息, 否则按透传处理
     */
    public static boolean isMessageArrived(String data) {
        if (data == null) {
            return false;
        }
        try {
            // A missing field gives a non-matching value, and the catch turns malformed JSON into
            // false, so only an exact "1" counts.
            return TYPE_ARRIVED.equals(new JSONObject(data).optString("legoType"));
        } catch (Exception e) {
            return false;
        }
    }
}
