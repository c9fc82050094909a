package com.brivitro.pdaunity.component.support.scan.check;

public class PostCheckBean {
    public int functionType;
    public String billCode;
    public CharSequence message;

    public int mismatch;
    public String forecastDispSiteCode;
    public String realMark;

    public String title;
    public String confirm;
    public String cancel;

    /**
     * Only these five fields are set here. message, title, confirm and cancel stay null until
     * assigned.
     */
    public PostCheckBean(int functionType, String billCode, int mismatch, String forecastDispSiteCode, String realMark) {
        this.functionType = functionType;
        this.billCode = billCode;
        this.mismatch = mismatch;
        this.forecastDispSiteCode = forecastDispSiteCode;
        this.realMark = realMark;
    }

}
