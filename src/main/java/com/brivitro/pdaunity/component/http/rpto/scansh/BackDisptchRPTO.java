/*
 * Partner and user codes and names, with a success flag and a failure type and reason.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class BackDisptchRPTO {

    public String partnerCode;
    public String partnerName;
    public String userCode;
    public String userName;
    public boolean hasSucceed;
    public int failType;
    public String failReason;

}
