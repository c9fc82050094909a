package com.brivitro.pdaunity.component.http.rqto.tmsinterface;

/**
 * Public fields with no setters, so nothing here replaces null. emptyVolume stays null unless
 * assigned, unlike the "0" default in AddShortPosationRQTO.
 */
public class GetVolumeRQTO {
    public String id;   //短代扫描id 
    public String pdaSn;   //PDA编号
    public String pdaVersion;  //PDA版本
    public String scanType; //扫描类型 0：道口扫描 1：称体信息
    public String scanSiteId;   //当前网点id
    public String scanSiteCode; //当前网点编号
    public String scanSite; //当前网点名称
    public String nextSiteId;  
    public String nextSiteCode; 
    public String nextSite;             
    public String scanManCode;   //操作人编号           
    public String scanMan;          //操作人名称  
    public String scanDate;         //扫描时间yyyy-MM-dd HH:mm:ss
    public String truckNumber;  
    public String carSignCode;
    public String emptyVolume; 
    public String siteId;   //所属网点id
}
