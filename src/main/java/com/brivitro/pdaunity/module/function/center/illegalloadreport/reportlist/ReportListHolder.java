/*
 * Binds one report record into a row of the illegal_report_detail layout, filling truck number,
 * sign codes, remark and apply time into four text views.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ReportListHolder extends AbsBaseHolder<ReportListAdapter, IllegalReportListEntity> {

    public ReportListHolder(ReportListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.illegal_report_detail;
    }

    /**
     * Empty fields are cleared so recycled rows show no stale text; illegalReportListRPTO must be non-null.
     */
    @Override
    public void convert(BaseViewHolder helper, IllegalReportListEntity item) {
        // All four fields follow the same pattern: show the value if present, otherwise set the
        // view to empty.
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.truckNumber)) {
            helper.setText(R.id.txt_car_code, item.illegalReportListRPTO.truckNumber);
        } else {
            helper.setText(R.id.txt_car_code, "");
        }
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.carSignCodes)) {
            helper.setText(R.id.txt_car_sign, item.illegalReportListRPTO.carSignCodes);
        } else {
            helper.setText(R.id.txt_car_sign, "");
        }
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.remark)) {
            helper.setText(R.id.txt_detail_msg, item.illegalReportListRPTO.remark);
        } else {
            helper.setText(R.id.txt_detail_msg, "");
        }
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.applyTime)) {
            helper.setText(R.id.txt_report_time, item.illegalReportListRPTO.applyTime);
        } else {
            helper.setText(R.id.txt_report_time, "");
        }
    }
}
