/*
 * Reports the registration outcome with the register id or an error text.
 */
package com.brivitro.framework.push.listener;

/**
 * z-push注册回调, getUserId提供需绑定的用户id
 */
public interface PushRegisterListener {
    void onRegisterSuccess(String registerId);

    void onRegisterFail(String errMsg);

    String getUserId();
}
