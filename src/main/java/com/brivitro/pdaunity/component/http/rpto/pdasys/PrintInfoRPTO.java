/*
 * Carries the details needed to print one bill: bill codes, sender and receiver names, phones and
 * addresses, site data, sort codes, and a list of value-added service entries held in the nested
 * VasInfoVo type. It is a Serializable bean whose fields are set through setters and read back
 * through getters, with no logic between them beyond null handling. The getters fall into two
 * groups. goodsName, remark, staffCode, fourCode, partnerName, recScanManCode and VasInfoVo.amount
 * turn a null field into an empty string, while every other getter returns the stored value, null
 * included. No call order is required.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.io.Serializable;
import java.util.List;

/**
 * @类名: PrintInfoRPTO
 * @描述: 打印详情入参
 */
public class PrintInfoRPTO implements Serializable {

    /**
     * Read through getRecScanManCode, which returns an empty string when this field is null.
     */
    private String recScanManCode;
    /**
     * 四段码
     */
    private String fourCode;
    /**
     * Unlike the fields around them, callBackBillCode and recScanManName are returned as stored,
     * so callers must handle null themselves.
     */
    private String callBackBillCode;
    private String recScanManName;
    private String goodsName;
    private String remark;
    /**
     * 操作员工号
     */
    private String staffCode;

    /**
     * 服务码名字
     */
    private String partnerName;

    /**
     * The setter keeps the given list reference and the getter hands back that same list, so
     * changes made through either reference show up in this object; the field stays null until
     * set.
     */
    private List<VasInfoVo> vasInfoVos;

    public String getCallBackBillCode() {
        return callBackBillCode;
    }

    public void setCallBackBillCode(String callBackBillCode) {
        this.callBackBillCode = callBackBillCode;
    }

    public String getRecScanManName() {
        return recScanManName;
    }

    public void setRecScanManName(String recScanManName) {
        this.recScanManName = recScanManName;
    }

    /**
     * Null becomes an empty string only when read and the field itself keeps null, so
     * setGoodsName(null) followed by getGoodsName() yields "" while the stored value is still
     * null.
     */
    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStaffCode() {
        return staffCode == null ? "" : staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }


    public String getFourCode() {
        return fourCode == null ? "" : fourCode;
    }

    public void setFourCode(String fourCode) {
        this.fourCode = fourCode;
    }

    public String getPartnerName() {
        return partnerName == null ? "" : partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public List<VasInfoVo> getVasInfoVos() {
        return vasInfoVos;
    }

    public void setVasInfoVos(List<VasInfoVo> vasInfoVos) {
        this.vasInfoVos = vasInfoVos;
    }

    /**
     * Declared static, so entries can be created without an outer PrintInfoRPTO; being
     * Serializable lets a serialized PrintInfoRPTO include these entries, provided the list
     * implementation is serializable too.
     */
    public static class VasInfoVo implements Serializable {

        /**
         * Primitive int, so an entry whose type was never set reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int vasType;

        private String amount;

        public int getVasType() {
            return vasType;
        }

        public void setVasType(int vasType) {
            this.vasType = vasType;
        }

        /**
         * Returns an empty string for a null amount; the amount stays text, so any numeric use
         * needs parsing by the caller.
         */
        public String getAmount() {
            return amount == null ? "" : amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    public String getRecScanManCode() {
        return recScanManCode == null ? "" : recScanManCode;
    }

    public void setRecScanManCode(String recScanManCode) {
        this.recScanManCode = recScanManCode;
    }

    /**
     * 揽件网络名
     */
    private String returnSiteName;
    /**
     * 总包地址
     */
    private String bagAddr;
    /**
     * 揽件单条码
     */
    private String billCode;
    /**
     * 目的网点类型(11揽送件多面单  1 揽件)
     * 11  12
     */
    private String destinationType;
    /**
     * 是否拦截单;0否 1是
     */
    private int interceptStatus;
    /**
     * 三段码
     */
    private String mark;
    /**
     * 揽件地址
     */
    private String receiveAddress;

    private String receiveCity;
    private String receiveDistrict;
    private String receiveMobile;
    private String receiveName;
    /**
     * 揽件座机
     */
    private String receivePhone;
    private String receiveProvince;
    /**
     * 揽件网点编号
     */
    private String returnSiteCode;
    /**
     * 揽件人地址
     */
    private String sendAddress;
    /**
     * 寄件人城市
     */
    private String sendCity;
    /**
     * 寄件人地区
     */
    private String sendDistrict;
    /**
     * 寄件人手机
     */
    private String sendMobile;
    /**
     * 寄件人名称
     */
    private String sendName;
    /**
     * 寄件人座机
     */
    private String sendPhone;
    /**
     * 寄件人省份
     */
    private String sendProvince;
    /**
     * 中转类型
     */
    private String transferType;

    /**
     * From here on every getter returns the field unchanged, so any of these strings may be null
     * when the value was never set.
     */
    public String getReturnSiteName() {
        return returnSiteName;
    }

    public void setReturnSiteName(String returnSiteName) {
        this.returnSiteName = returnSiteName;
    }

    public String getBagAddr() {
        return bagAddr;
    }

    public void setBagAddr(String bagAddr) {
        this.bagAddr = bagAddr;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    /**
     * Kept as a String although its documented values are numbers, so comparisons must use string
     * equality, for example "11".equals(getDestinationType()).
     */
    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    /**
     * An unset interceptStatus reads as 0, the value the field comment gives for not intercepted.
     */
    public int getInterceptStatus() {
        return interceptStatus;
    }

    public void setInterceptStatus(int interceptStatus) {
        this.interceptStatus = interceptStatus;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public String getReceiveDistrict() {
        return receiveDistrict;
    }

    public void setReceiveDistrict(String receiveDistrict) {
        this.receiveDistrict = receiveDistrict;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public void setReceiveProvince(String receiveProvince) {
        this.receiveProvince = receiveProvince;
    }

    public String getReturnSiteCode() {
        return returnSiteCode;
    }

    public void setReturnSiteCode(String returnSiteCode) {
        this.returnSiteCode = returnSiteCode;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public String getSendCity() {
        return sendCity;
    }

    public void setSendCity(String sendCity) {
        this.sendCity = sendCity;
    }

    public String getSendDistrict() {
        return sendDistrict;
    }

    public void setSendDistrict(String sendDistrict) {
        this.sendDistrict = sendDistrict;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getSendProvince() {
        return sendProvince;
    }

    public void setSendProvince(String sendProvince) {
        this.sendProvince = sendProvince;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }
}
