/*
 * Row binder for MaxListAdapter. It uses the item_max_list layout and writes each String item into
 * that layout's name view.
 */
package com.brivitro.pdaunity.module.setting.devtools.maxlist;

import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class MaxListHolder extends SimpleViewHolder<String, MaxListAdapter> {

    public MaxListHolder(MaxListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_max_list;
    }

    @Override
    public void flushView(BaseViewHolder holder, String data) {
        // Runs for each bound row; the string is shown exactly as given.
        holder.setText(R.id.name, data);
    }
}
