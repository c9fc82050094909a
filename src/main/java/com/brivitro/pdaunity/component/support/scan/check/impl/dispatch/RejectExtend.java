/*
 * Intercept type, status, site code and name; status defaults to an empty string.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

public class RejectExtend {
    public int intercepType;
    public String intercepStatus = "";
    public String interceptSiteCode;
    public String interceptSiteName;
}
