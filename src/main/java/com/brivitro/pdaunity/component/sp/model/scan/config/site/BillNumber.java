/*
 * A bill count and a long modify time; both start at 0 when unset.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class BillNumber {
    /**当日已开单总数*/
    public int billNumber = 0;
    /**修改时间*/
    public long modifyTime;
}
