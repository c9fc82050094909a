/*
 * One airport entry; id is a boxed Long, so it stays null when absent.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class AirSiteInfoRPTO {
    public Long id;                 //主键id
    public String companyName;      //机场名称
    public String companyNo;        //机场编码
    public int isUsable;            //是否可用(1-启用)
}
