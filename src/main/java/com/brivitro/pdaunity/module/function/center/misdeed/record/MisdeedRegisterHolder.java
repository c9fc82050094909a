/*
 * Binds one stored yellow-bill record to a history row built from the
 * misdeed_register_record_detail layout, showing bill code, site name, remark and formatted upload
 * time.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class MisdeedRegisterHolder extends AbsBaseHolder<MisdeedRegisterRecordAdapter, YellowBillEntity> {

    public MisdeedRegisterHolder(MisdeedRegisterRecordAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.misdeed_register_record_detail;
    }

    @Override
    public void convert(BaseViewHolder holder, YellowBillEntity item) {
        holder.setText(R.id.txt_no,item.yellowBill.getYellowBillCode());
        holder.setText(R.id.txt_weight, item.yellowBill.getSiteName());
        // Every field is set on each bind, and an empty remark is shown as an empty string, so a
        // reused row never keeps the previous record's text.
        holder.setText(R.id.txt_mark, TextUtils.isNotEmpty(item.yellowBill.getRemark()) ? item.yellowBill.getRemark() : "");
        holder.setText(R.id.txt_time, DateUtils.getSpecYmdHms(item.yellowBill.getUploadTime()));
    }

}
