/*
 * Server response record for one waybill in a batch: batch code, bill code, weight.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

public class BatchNumberResponse {
    /**
     * 外层批次号
     */
    public String batchCode;
    /**
     * 单号
     */
    public String billCode;
    /**
     * 重量
     */
    public String weight;
}
