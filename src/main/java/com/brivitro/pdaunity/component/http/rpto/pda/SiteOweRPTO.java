package com.brivitro.pdaunity.component.http.rpto.pda;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Every value, including balance and status, is kept as the text received.
 */
public class SiteOweRPTO {
    @JSONField(name = "a")
    public String siteId;            //(类型：String  必有字段  备注：服务网点id)

    @JSONField(name = "b")
    public String balance;           //(类型：String  必有字段  备注：账户余额)

    @JSONField(name = "c")
    public String date;              //(类型：String  必有字段  备注：取值时间（时间戳）)

    @JSONField(name = "d")
    public String status;            //(类型：String  必有字段  备注：0：未欠费，1：欠费，2：欠费标记有效)

    @JSONField(name = "e")
    public String msg;
}
