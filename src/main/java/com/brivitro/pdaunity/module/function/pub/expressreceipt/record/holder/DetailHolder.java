/*
 * Binds one express-receipt record row: getContentView names the row layout, and convert fills it
 * from a DetailItem with a selected or unselected icon plus the receipt's goods code, weight,
 * remark and formatted upload time.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record.holder;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.record.RecordAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class DetailHolder extends AbsBaseHolder<RecordAdapter, DetailItem> {

    public DetailHolder(RecordAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.express_receipt_record_detail;
    }

    @Override
    public void convert(BaseViewHolder holder, DetailItem item) {
        // The icon reflects item.selected as read when convert runs, so changing the flag alone
        // does not alter a row that is already bound.
        holder.setImageResource(R.id.img_ok, item.selected ? R.drawable.ic_select : R.drawable.ic_not_select);
        holder.setText(R.id.txt_no, item.expressReceipt.getGoodsCode());
        // The weight is concatenated as it is, so a weight of 2.5 shows as "2.5 KG", with no
        // rounding here.
        holder.setText(R.id.txt_weight, item.expressReceipt.getWeight() + " KG");
        holder.setText(R.id.txt_mark, item.expressReceipt.getRemark());
        holder.setText(R.id.txt_time, DateUtils.getSpecYmdHms(item.expressReceipt.getUploadTime()));
    }

}
