/*
 * Callback pair for unregistering; neither outcome carries detail.
 */
package com.brivitro.framework.push.listener;

/**
 * 注销回调
 */
public interface PushUnregisterListener {
    void onUnRegisterSuccess();

    void onUnRegisterFail();
}
