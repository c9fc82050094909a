package com.brivitro.pdaunity.component.http.rqto.pdasys;

/**
 * Which of scanSiteName, scanManName, billBagCode and shifts apply depends on type, as the field
 * notes say.
 */
public class SmartArriveRQTO {

    public float weight;                // 1+重量，20+重量

    /**
     * 0-20 网点卸车
     * 21    生产
     * 21.5  装车
     * 22重量
     * 30-40-50小火 大火 大摩
     */
    public int type;                // 类型

    public String sn;                 // sn码

    public String scanSiteName;            //  对于22而言就是:中心的名字

    public String scanManName;         // 对于22而言就是:	当前的操作人

    public String billBagCode;                //  对于30-40-50而言就是:	包号

    public String shifts;                // 对于30-40-50而言就是:	航班

    public String scanSiteCode;

    public String scanType;    //  vanPierLeave,

    public String scanManCode;

    public String scanDate;
}
