/*
 * Pairs each network failure kind with a string code in type and a message in the field name;
 * calling name() still returns the constant's identifier, not that message.
 */
package com.brivitro.pdaunity.component.http.core.base.utils;

/**
 * 网络请求异常编码
 */
public enum ErrorCode {
    CODE_EMPTY_RESPONSE("1001", "返回报文为空"),
    CODE_TIME_OUT("1002", "请求超时"),
    CODE_CONNECT_FAIL("1003", "网络连接失败"),
    CODE_UNKNOWN_HOST("1004", "未知主机"),
    CODE_OTHER("1005", "其他异常");

    public final String type;
    public final String name;

    ErrorCode(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
