/*
 * Holder for ScanListEmpty that only supplies a fixed layout for the empty entry.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.empty;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanListEmptyHolder extends AbsBaseHolder<ScanAdapter, ScanListEmpty> {

    public ScanListEmptyHolder(ScanAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_list_empty;
    }

    /**
     * There is nothing to bind because the entity has no fields, so the layout stays as inflated.
     */
    @Override
    public void convert(BaseViewHolder holder, ScanListEmpty entity) {

    }

}
