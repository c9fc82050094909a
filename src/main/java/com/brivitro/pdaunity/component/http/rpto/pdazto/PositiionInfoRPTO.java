/*
 * Public-field pair holding a post's code and name as strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * 到件扫描岗位信息
 */

public class PositiionInfoRPTO {


    /**
     * postCode : 02
     * postName : 滑车线
     */

    public String postCode;
    public String postName;
}
