/*
 * Plain holder for notification channel settings; rawId refers to a raw sound resource, and
 * vibrationPattern keeps the passed array itself rather than a copy.
 */
package com.brivitro.framework.push.base.bean;

/**
 * 通知通道: id, 名称, 铃声raw资源id, 振动模式
 */
public class NotifyChannel {
    public String channelId;
    public String channelName;
    public int rawId;
    public long[] vibrationPattern;

    public NotifyChannel(String channelId, String channelName, int rawId, long[] vibrationPattern) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.rawId = rawId;
        this.vibrationPattern = vibrationPattern;
    }
}
