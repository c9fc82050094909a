package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * 获取发件人信息
 */

public class ReceiverInfoRPTO {


    /**
     * 单号
     */
    public String billCode;
    /**
     * 揽件人名字
     */
    public String receiveName;
    /**
     * 揽件人手机号码
     */
    public String receiveMobile;
}
