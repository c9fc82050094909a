package com.brivitro.pdaunity.component.http.rqto.localip;

/**
 * Timing report for one call. consumingTime is in milliseconds, and callMode stays 0 unless it is
 * set.
 */
public class LocalIPTimeConsumingRQTO {
    public String billCode;        //运单

    /**
     * 必须
     * 调用方  消耗时间(毫秒)
     */
    public int consumingTime;

    /**
     * 调用方  给对象和方法取的有意义的名字.
     */
    public String functionName;

    /**
     * 调用方外链 此次操作调用方使用外部链接的名字
     */
    public String linkName;

    /**
     * 1正常调用
     * 2重试
     * 3超时
     * 默认为前0-3 默认为0
     */
    public int callMode;
}
