/*
 * Serializable bean for one no-bill report. Its private fields are reached only through matching
 * getter and setter pairs that read and write the field directly, with no checks or conversion.
 * Because the accessors follow bean naming, any tool that works through getX and setX sees
 * property names such as bqld and picPatch exactly as spelled.
 */
package com.brivitro.pdaunity.component.http.rqto.pdasys;

import java.io.Serializable;

public class AddNoBillRQTO implements Serializable {
    /**
     * Boxed Integer, so an unset loss type stays null instead of 0; unboxing it into an int while
     * null throws NullPointerException.
     */
    private Integer expressLostType;//快件丢失

    private String bqld;//包裹单号
    private String declareDate;//日期
    private String weight;//重量
    private String picPatch;//图片路径
    private String declareIp;//操作人IP
    private String direction;//进出
    private String anastigmatic;
    private String expressname;//快递类型
    private String carnumbers;//车辆信息
    /**
     * A free-form String like the others; its setter enforces no length or format rule.
     */
    private String additionalShowContent;

    public Integer getExpressLostType() {
        return expressLostType;
    }

    public void setExpressLostType(Integer expressLostType) {
        this.expressLostType = expressLostType;
    }

    public String getBqld() {
        return bqld;
    }

    public void setBqld(String bqld) {
        this.bqld = bqld;
    }

    public String getDeclareDate() {
        return declareDate;
    }

    public void setDeclareDate(String declareDate) {
        this.declareDate = declareDate;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPicPatch() {
        return picPatch;
    }

    /**
     * Stores the path string as given; nothing here checks that the file exists.
     */
    public void setPicPatch(String picPatch) {
        this.picPatch = picPatch;
    }

    public String getDeclareIp() {
        return declareIp;
    }

    public void setDeclareIp(String declareIp) {
        this.declareIp = declareIp;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAnastigmatic() {
        return anastigmatic;
    }

    public void setAnastigmatic(String anastigmatic) {
        this.anastigmatic = anastigmatic;
    }

    public String getExpressname() {
        return expressname;
    }

    public void setExpressname(String expressname) {
        this.expressname = expressname;
    }

    public String getCarnumbers() {
        return carnumbers;
    }

    public void setCarnumbers(String carnumbers) {
        this.carnumbers = carnumbers;
    }

    public String getAdditionalShowContent() {
        return additionalShowContent;
    }

    public void setAdditionalShowContent(String additionalShowContent) {
        this.additionalShowContent = additionalShowContent;
    }
}
