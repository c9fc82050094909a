package com.brivitro.framework.zmas.cat.constants;

/**
 * WebSocket 事件: 地址, 状态, 耗时(毫秒), 信息
 */
public class WSCatModel {
    public String url;
    public String status;
    public long duration;
    public String message;
}
