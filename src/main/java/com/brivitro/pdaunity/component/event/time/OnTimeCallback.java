package com.brivitro.pdaunity.component.event.time;

/**
 * 时钟事件回调，在主线程调用
 */
public interface OnTimeCallback {
    /**
     * 系统每分钟一次的时钟事件，或系统时间、时区被修改
     */
    void onTimeTick();
}
