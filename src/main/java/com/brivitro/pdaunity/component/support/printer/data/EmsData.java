package com.brivitro.pdaunity.component.support.printer.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 快递单数据
 */
public class EmsData extends PrintData {
    /**
     * 备注
     */
    @JSONField(name = "remark")
    public String remark;

    /**
     * 标记
     */
    @JSONField(name = "mark")
    public String mark;

    /**
     * 时间
     */
    @JSONField(name = "date")
    public String date;
    /**
     * 发件人
     */
    @JSONField(name = "senderName")
    public String senderName;
    /**
     * 发件电话
     */
    @JSONField(name = "senderMobile")
    public String senderMobile;
    /**
     * 发件地址
     */
    @JSONField(name = "senderAddress")
    public String senderAddress;
    /**
     * 收件人
     */
    @JSONField(name = "receiverName")
    public String receiverName;
    /**
     * 收件人电话
     */
    @JSONField(name = "receiverMobile")
    public String receiverMobile;
    /**
     * 收件人地址
     */
    @JSONField(name = "receiverAddress")
    public String receiverAddress;

    /**
     * 包裹名称
     */
    @JSONField(name = "packageName")
    public String packageName;
    /**
     * 包裹编号
     */
    @JSONField(name = "packageCode")
    public String packageCode;
}
