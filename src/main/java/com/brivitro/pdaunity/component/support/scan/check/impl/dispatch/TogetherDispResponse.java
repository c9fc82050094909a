/*
 * Reply holder where billCodes is one string and billCodeNumber is a separate int, so the count is
 * not derived from it.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

public class TogetherDispResponse  {
    public String billCodes;
    public String customerCode;
    public String customerName;
    public String orderDate;
    public String registerSiteCode;
    public String registerSiteName;
    public int billCodeNumber; // 总共运单数量
    public String channel;
}
