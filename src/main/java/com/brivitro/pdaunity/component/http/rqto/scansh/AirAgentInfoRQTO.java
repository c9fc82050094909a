package com.brivitro.pdaunity.component.http.rqto.scansh;

/**
 * Every field is optional, so a request may carry any subset of the three, and unset ones stay
 * null.
 */
public class AirAgentInfoRQTO {
    public String siteId;   //非必传，登录人网点ID
    public String agentNo;  //非必传, 代理人编码
    public String agentName;    //非必传 代理人名称
}
