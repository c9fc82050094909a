/*
 * Callback pair for fetching the badge count from the server.
 */
package com.brivitro.framework.push.listener;

/**
 * 获取服务端角标回调
 */
public interface GetBadgeListener {
    void onGetBadge(Integer badge);

    void onGetBadgeFail(String errMsg);
}
