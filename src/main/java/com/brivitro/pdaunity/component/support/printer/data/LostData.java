/*
 * Adds several string fields to the inherited billCode and sn, each kept private behind a plain
 * getter and setter. setGoodsCode is the only setter with a side effect: it also copies the value
 * into the inherited billCode, so the bill code follows the goods code.
 */
package com.brivitro.pdaunity.component.support.printer.data;

public class LostData extends PrintData {
    /**
     * 打印人
     */
    private String printer;

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public String getPrinter() {
        return printer;
    }



    /**
     * 运单号
     */

    private String goodsCode;
    /**
     * 登记时间
     */
    private String registerTime;
    /**
     * 上一网点
     */
    private String lastSite;
    /**
     * 现在网点
     */
    private String nowSite;
    /**
     * 车牌号
     */
    private String carName;
    /**
     * 重量
     */
    private String weight;
    /**
     * 货物信息
     */
    private String goodsInfo;


    public void setGoodsCode(String goodsCode) {
        // billCode is written only here. Assigning billCode directly afterwards leaves goodsCode
        // unchanged, so the two match only when this setter was the last to write them.
        this.billCode = goodsCode;
        this.goodsCode = goodsCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getLastSite() {
        return lastSite;
    }

    public void setLastSite(String lastSite) {
        this.lastSite = lastSite;
    }

    public String getNowSite() {
        return nowSite;
    }

    public void setNowSite(String nowSite) {
        this.nowSite = nowSite;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
