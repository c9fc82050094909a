package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 * Binds one report row (item type 1) with the illegal_report_detail layout.
 */
public class ReportListHolder extends AbsBaseHolder<ReportListAdapter, IllegalReportListEntity> {

    public ReportListHolder(ReportListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.illegal_report_detail;
    }

    /**
     * Each field is written only when non-empty; illegalReportListRPTO must be non-null.
     */
    @Override
    public void convert(BaseViewHolder helper, IllegalReportListEntity item) {
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.truckNumber)) {
            helper.setText(R.id.txt_car_code, item.illegalReportListRPTO.truckNumber);
        }
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.carSignCodes)) {
            helper.setText(R.id.txt_car_sign, item.illegalReportListRPTO.carSignCodes);
        }
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.remark)) {
            helper.setText(R.id.txt_detail_msg, item.illegalReportListRPTO.remark);
        }
        if (!TextUtils.isEmpty(item.illegalReportListRPTO.applyTime)) {
            helper.setText(R.id.txt_report_time, item.illegalReportListRPTO.applyTime);
        }
    }
}
