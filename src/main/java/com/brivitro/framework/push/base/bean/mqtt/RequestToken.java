/*
 * Builds the request body for fetching an MQTT connection token, copying the app key, register id
 * and user id from PushManager's state at the moment create is called.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import com.brivitro.framework.push.PushManager;

/**
 * 获取mqtt连接token的请求
 */
public class RequestToken {
    public String appKey;
    public String registerId;
    public String userId;

    public static RequestToken create() {
        RequestToken requestToken = new RequestToken();
        requestToken.appKey = PushManager.APP_KEY;
        requestToken.registerId = PushManager.getInstance().getRegisterId();
        requestToken.userId = PushManager.getInstance().getUserId();
        return requestToken;
    }
}
