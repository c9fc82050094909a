/*
 * Repeat-bag check result whose six fields are private, so fastjson and callers read and write
 * them only through the paired getters and setters. Every accessor passes its value straight
 * through, with no checks or conversion.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class CheckRepeatBagRPTO {

    /**
     * The integer state defaults to 0 until a value is set.
     */
    private int state;

    private String printCode;

    private String beginSiteCode;

    private String markDesc;

    /**
     * chkState is a second int status and is also 0 until set.
     */
    private int chkState;

    private String remark;

    public String getPrintCode() {
        return printCode;
    }

    public void setPrintCode(String printCode) {
        this.printCode = printCode;
    }

    public String getBeginSiteCode() {
        return beginSiteCode;
    }

    public void setBeginSiteCode(String beginSiteCode) {
        this.beginSiteCode = beginSiteCode;
    }

    public String getMarkDesc() {
        return markDesc;
    }

    public void setMarkDesc(String markDesc) {
        this.markDesc = markDesc;
    }

    public int getChkState() {
        return chkState;
    }

    public void setChkState(int chkState) {
        this.chkState = chkState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
