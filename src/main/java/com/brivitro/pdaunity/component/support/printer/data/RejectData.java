/*
 * Print data that adds public string fields for sender, receiver, pickup staff, goods, fees and
 * codes to the inherited billCode and sn. Each field carries a @JSONField whose name equals the
 * field name, so the JSON keys match the Java names. appreciationTypes is a list of nested
 * entries, each holding one int. checked starts as the string "1", so every new instance carries
 * that value until it is overwritten.
 */
package com.brivitro.pdaunity.component.support.printer.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 退货单数据
 */
public class RejectData extends PrintData {

    /**
     * 备注
     */
    @JSONField(name = "remark")
    public String remark;

    /**
     * 厂家名称
     */
    @JSONField(name = "merchantName")
    public String merchantName;

    /**
     * 发件人
     */
    @JSONField(name = "senderName")
    public String senderName;
    /**
     * 发件人电话
     */
    @JSONField(name = "senderMobile")
    public String senderMobile;
    /**
     * 面单 Print 地址
     */
    @JSONField(name = "printBagaddr")
    public String printBagaddr;
    /**
     * 发件人地址
     */
    @JSONField(name = "senderAddress")
    public String senderAddress;
    /**
     * 收件人
     */
    @JSONField(name = "receiverName")
    public String receiverName;
    /**
     * 收货人 是否为员工
     */
    @JSONField(name = "staffCode")
    public String staffCode;
    /**
     * 收货人电话
     */
    @JSONField(name = "receiverMobile")
    public String receiverMobile;
    /**
     * 收货人地址
     */
    @JSONField(name = "receiverAddress")
    public String receiverAddress;
    /**
     * 揽件员工工号
     */
    @JSONField(name = "takingEmpCode")
    public String takingEmpCode;
    /**
     * 揽件员工姓名
     */
    @JSONField(name = "takingEmpName")
    public String takingEmpName;
    /**
     * 货物名称
     */
    @JSONField(name = "goodsName")
    public String goodsName;
    /**
     * 代收款金额
     */
    @JSONField(name = "codAmount")
    public String codAmount;
    /**
     * 保价类型
     */
    @JSONField(name = "appreciationTypes")
    public List<AppreciationTypesDTO> appreciationTypes;
    /**
     * 运费
     */
    @JSONField(name = "arrivalFee")
    public String arrivalFee;
    /**
     * 面单号
     */
    @JSONField(name = "billCodeText")
    public String billCodeText;
    /**
     * 面单打印时间
     */
    @JSONField(name = "printTime")
    public String printTime;
    /**
     * 大头笔(三段码)
     */
    @JSONField(name = "mark")
    public String mark;
    /**
     * 四段码
     */
    @JSONField(name = "fourCode")
    public String fourCode;
    /**
     * 数据是否检验通过
     */
    @JSONField(name = "checked")
    public String checked = "1";


    /**
     * One entry of the appreciationTypes list, holding only an int under the JSON key type; if
     * nothing sets it, it keeps the Java default of zero.
     */
    public static class AppreciationTypesDTO {
        /**
         * 保价类型
         */
        @JSONField(name = "type")
        public int type;


    }
}
