/*
 * List adapter for ScanCheckBoxDetail rows, set up with the ScanCheckBoxViewHolder class through
 * the SimpleQuickAdapter constructor; it adds no behaviour of its own.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class ScanCheckBoxAdapter extends SimpleQuickAdapter<ScanCheckBoxDetail, ScanCheckBoxViewHolder>{
    public ScanCheckBoxAdapter() {
        super(ScanCheckBoxViewHolder.class);
    }
}
