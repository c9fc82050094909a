/*
 * Holds one row of the query list as plain mutable fields: up to five text columns, a color, two
 * status strings and a checked flag. The getters and setters do no checks, so every field stays
 * null or false until it is set.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

/**
 * 查询列表的一行：最多五列文字，另有颜色、eBay状态、处理状态和勾选状态
 */
public class ListViewItemModle {

    private String one;
    private String two;
    private String three;
    private String four;
    private String five;
    private String color;
    private String ebayStates;
    /**
     * The processing state is a raw string, not a boolean; any value, null included, is stored as
     * given.
     */
    private String isDeal;
    private boolean checked;

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getFive() {
        return five;
    }

    public void setFive(String five) {
        this.five = five;
    }

    public String getColor() {
        return color;
    }

    public String getEbayStates() {
        return ebayStates;
    }

    public void setEbayStates(String ebayStates) {
        this.ebayStates = ebayStates;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
