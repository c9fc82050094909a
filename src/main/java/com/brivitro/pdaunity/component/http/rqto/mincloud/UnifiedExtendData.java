/*
 * Plain holder of optional extra scan attributes with public fields and no logic. Each field is
 * either a String, which stays null until set, or a primitive, which defaults to false or 0, so a
 * reader cannot tell an unset stationId, customType or inputMode from an explicit 0.
 */
package com.brivitro.pdaunity.component.http.rqto.mincloud;

public class UnifiedExtendData {
    public boolean hasAbnormalWarning;
    public String stationCode;
    public String lineId;
    public String lineName;
    public String carCode;

    public String zoneBitCode;
    public String comCode;
    public String timeSeriesNum;
    public int stationId;
    public String stationName;

    public String linkSiteId;
    public String linkSiteName;

    public String surplusPosition;
    public String originCarSign;
    public String loopBoxCode;
    public String tailCode;
    public String tailName;

    public String threeCode;

    public String problemType;
    public String problemDesc;

    public String freightForwarding;

    public String transferCode;
    public String transferCompany;
    public String customerId;

    public String sortLine;//分拣线代码
    public String sortPort;//线口

    /**
     * 完成标识
     */
    public String codeStatus;


    /**
     * 地址转换方式
     */
    public int customType;

    /**
     * 是否手动输入
     */
    public int inputMode;

    /**
     * 车辆编码
     */
    public String carNum;
}
