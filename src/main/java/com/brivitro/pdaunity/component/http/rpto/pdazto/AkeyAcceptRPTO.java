/*
 * Pairs a bill code with its weight; weight is a primitive double, so an absent value reads as 0.0
 * rather than null.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * 一键揽收: 批次下的运单和重量
 */
public class AkeyAcceptRPTO {
    private String billCode;
    private double weight;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
