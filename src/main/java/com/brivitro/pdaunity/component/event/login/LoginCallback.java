/*
 * Receives login outcomes: success, failure message, and completion.
 */
package com.brivitro.pdaunity.component.event.login;

/**
 * 登录回调
 */
public interface LoginCallback {
    void onSuccess();
    void onFail(String msg);
    void onComplete();
}
