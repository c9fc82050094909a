/*
 * Public-field pair holding a transit company's name and code strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class TransitCompanyInfo {
    /**
     * 中转公司名称
     */
    public String name;
    /**
     * 中转公司ID
     */
    public String code;
}
