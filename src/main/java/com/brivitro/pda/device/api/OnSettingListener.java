package com.brivitro.pda.device.api;

/**
 * 设备设置结果监听
 */
public interface OnSettingListener {
    /**
     * @param isStart 设置系统时间是否成功
     */
    void setSysTime(boolean isStart);
}
