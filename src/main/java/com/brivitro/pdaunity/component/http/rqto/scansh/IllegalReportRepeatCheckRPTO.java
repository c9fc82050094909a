package com.brivitro.pdaunity.component.http.rqto.scansh;

public class IllegalReportRepeatCheckRPTO {
    public String carSignCodes; //非必传，运单号逗号隔开
    public String truckNumber;  //非必传，车辆编号
    /**
     * Starts at 1, so a check without an explicit type counts as the first listed kind.
     */
    public int truckType = 1; //非必传，车辆类型 1：微面 2：面包 3：厢式货车/轻货
    public String siteId;   //所属网点id

}
