/*
 * Plain holder of one connection exception report: code, description, device and site fields, all
 * Strings with no logic.
 */
package com.brivitro.pdaunity.component.http.rqto.pdasys;

public class LocalIPConnExceptionRQTO {
    public String excode;
    public String exdescription;
    public String equipment;
    public String siteCode;
    public String siteName;
    public String digest;
    public String deviceSn;
}
