/*
 * Site status, date, message and id, with the balance held as a double.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

/**
 * 描述：网点欠费查询
 */
public class QuerySiteArrearageInfoRPTO {

    public String status;
    public String date;
    public double balance;
    public String siteId;
    public String siteMessage;
}
