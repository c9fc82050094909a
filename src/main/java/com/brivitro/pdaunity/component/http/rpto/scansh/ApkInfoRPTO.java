/*
 * Public-field holder that describes an installable package: its identity and names, vendor and
 * contact, version and category, upgrade, install and download paths, and timestamps. Every field,
 * including enable, is a String.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class ApkInfoRPTO {
    public String id;
    public String plugName;
    public String factoryName;
    public String upgradePath;
    public String installPath;
    public String version;
    public String description;
    public String category;
    public String createTime;
    public String updateTime;
    public String plugType;
    public String appName;
    public String enable;
    public String factoryTel;
    public String fileFolder;
    public String downloadPath;
}
