package com.brivitro.pdaunity.component.http.rqto.rfid;

/**
 * transType starts at 0, outside its documented 1 to 3, and uploadStatus starts at 0, meaning not
 * uploaded.
 */
public class RFIDBindPacRQTO {

    public String mobileSn;
    public int transType;       //1是分拣，2是装车，3是卸车
    public String scanSiteName; //扫描网点名称
    public String scanSiteCode; //扫描网点编码
    public String nextSiteName;
    public String nextSiteCode;
    public String scanPersonCode;   //扫描人code
    public String scanPersonName;   //扫描人name
    public String scanDate;         //扫描时间
    public String rfid;         //集合的rfid
    public String bagNum;       //袋号
    public int source;          //设备
    public int id;              //数据表的id
    public int uploadStatus;    //上传状态 0未传，1传过
}
