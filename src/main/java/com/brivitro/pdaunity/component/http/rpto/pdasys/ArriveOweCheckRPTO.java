/*
 * Arrears check result for a site and a bill, with isArrearage held as an int flag.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class ArriveOweCheckRPTO {

    public String siteId;

    public String siteCode;

    public String siteName;

    public int isArrearage;

    public String billCode;
}
