/*
 * Registered local address entry with IP, MAC, site code and name, key code, position and backUp,
 * all as strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class LocalIPRPTO {
    public String ipAddress;

    public String siteCode;

    public String backUp;

    public String macAddress;

    public String keyCode;

    public String siteName;

    public String position;
}
