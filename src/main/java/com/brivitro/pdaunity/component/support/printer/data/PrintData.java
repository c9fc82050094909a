package com.brivitro.pdaunity.component.support.printer.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 快递面单数据
 */
public class PrintData implements Serializable {
    /**
     * 快递单号
     */
    @JSONField(name = "billCode")
    public String billCode;
    /**
     * SN码
     */
    @JSONField(name = "sn")
    public String sn;
}
