/*
 * User, site and bill code, with the scan time, all as public String fields.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

/**
 * Describe：集包查询收件人信息
 */
public class QueryReceiverRPTO {
    public String userName;
    public String userCode;
    public String siteName;
    public String siteCode;
    public String scanTime;
    public String billCode;
}
