/*
 * One trace entry for a bill code, with piece, weight, scan time and upload time all kept as
 * strings.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

/**
 * 描述：获取单号轨迹
 */
public class GetBillTraceInfoRPTO {
    public String billCode;
    public String piece;
    public String weight;
    public String banci;
    public String scanSite;
    public String scanTime;
    public String uploadTime;
    public String subBill;
}
