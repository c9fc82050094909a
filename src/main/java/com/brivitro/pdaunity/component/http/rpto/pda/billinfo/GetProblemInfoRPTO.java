/*
 * Problem record for one bill: sign time, description and bill code, all kept as strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.billinfo;

public class GetProblemInfoRPTO {
    // 签收时间
    public String signTime;
    // 描述
    public String describe;
    // 单号
    public String billCode;

}
