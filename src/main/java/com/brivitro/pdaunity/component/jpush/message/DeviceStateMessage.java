/*
 * Push message bean whose two public fields are read directly, without accessors.
 */
package com.brivitro.pdaunity.component.jpush.message;

/**
 * 设备启用/停用推送消息. status为true时启用, false时停用并提示remark
 */
public class DeviceStateMessage {
    public boolean status;
    public String remark;
}
