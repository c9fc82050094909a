/*
 * Binds one scan row to the sort_line_info layout: the row's code goes in the package-code field,
 * and the scan timestamp is formatted as a date-time string.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class SortLineInfoHolder extends SimpleViewHolder<SortInfoItem, SortLineInfoAdapter> {
    public SortLineInfoHolder(SortLineInfoAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.sort_line_info;
    }

    @Override
    public void flushView(BaseViewHolder holder, SortInfoItem entry) {
        holder.setText(R.id.tv_package_code, entry.code);
        // scanTime is the raw long copied from the pool entry by the presenter.
        holder.setText(R.id.tv_scan_time, DateUtils.getSpecYmdHms(entry.scanTime));
    }
}
