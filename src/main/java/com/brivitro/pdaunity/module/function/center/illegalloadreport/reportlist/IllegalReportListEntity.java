/*
 * Wraps one report record as a list row; item type 1 matches the type ReportListAdapter registers
 * for ReportListHolder.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class IllegalReportListEntity implements MultiItemEntity {
    public IllegalReportListRPTO illegalReportListRPTO;

    @Override
    public int getItemType() {
        return 1;
    }
}
