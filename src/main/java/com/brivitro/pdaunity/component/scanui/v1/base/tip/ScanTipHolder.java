/*
 * Binds a ScanTip into the item_scanui_v1_tip layout for ScanAdapter, writing the count and the
 * tip text into two text views each time a row is bound.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.tip;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanTipHolder extends AbsBaseHolder<ScanAdapter, ScanTip> {

    public ScanTipHolder(ScanAdapter scanAdapter) {
        super(scanAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_tip;
    }

    @Override
    public void convert(BaseViewHolder holder, ScanTip item) {
        // The long count is appended to the fixed prefix by string concatenation, so a count of 12
        // shows as the prefix followed by 12.
        holder.setText(R.id.txt_scan_count, "已扫描数 " + item.getCount());
        holder.setText(R.id.txt_tip, item.getTip());
    }
}
