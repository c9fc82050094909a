/*
 * Draws one filter option row. It sets the label text and shows the select marker only for the
 * chosen item. The chosen item's label gets the main colour and the others the secondary font
 * colour.
 */
package com.brivitro.pdaunity.module.index.upload.task.filter;

import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class FilterItemHolder extends SimpleViewHolder<FilterItem, FilterAdapter> {

    public FilterItemHolder(FilterAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_upload_record_filter;
    }

    @Override
    public void flushView(BaseViewHolder holder, FilterItem item) {
        holder.setText(R.id.txt_name, item.name);
        holder.setVisible(R.id.select, item.select);
        // Both branches set the colour because rows are reused; without the else branch, a reused
        // row could keep the highlight.
        if (item.select) {
            holder.setTextColor(R.id.txt_name, holder.getColor(R.color.main_color));
        } else {
            holder.setTextColor(R.id.txt_name, holder.getColor(R.color.font_color_2));
        }
    }
}
