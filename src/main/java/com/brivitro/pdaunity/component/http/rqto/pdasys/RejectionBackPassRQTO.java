/*
 * Plain holder of one rejection confirmation for a bill, with scanner and site details kept as
 * Strings.
 */
package com.brivitro.pdaunity.component.http.rqto.pdasys;

public class RejectionBackPassRQTO {
    public String billCode;
    public String snNo;
    public String scanManId;
    public String scanManName;
    public String scanManCode;
    public String scanSiteId;
    public String scanSiteCode;
    public String scanSiteName;
    public String scanDate;     //yyyy-MM-dd HH:mm:ss

    /**
     * Starts at 1, so an object sent without setting status confirms rather than cancels.
     */
    public int status = 1;           //拒收件确认操作用 、确认操作 status = 1；取消确认操作 status = 0。

}
