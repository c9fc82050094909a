/*
 * Callback pair for uploading a badge count.
 */
package com.brivitro.framework.push.listener;

/**
 * 上传角标回调
 */
public interface SetBadgeListener {
    void onSetBadge();

    void onSetBadgeFail(String errMsg);
}
