/*
 * Binds a TabIndexFunction to the item_index_fun layout by setting its icon resource and label on
 * each bind; taps are not wired here but go through the adapter-wide listener FunctionStore
 * installs.
 */
package com.brivitro.pdaunity.module.index.index.list;

import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class TabIndexFunctionHolder extends SimpleMultiItemViewHolder<TabIndexFunction, TabIndexAdapter> {

    public TabIndexFunctionHolder(TabIndexAdapter recyclerViewAdapter) {
        super(recyclerViewAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_index_fun;
    }

    @Override
    public void flushView(MultiItemViewHolder helper, TabIndexFunction item) {
        helper.setImageResource(R.id.icon, item.icon);
        helper.setText(R.id.title, item.name);
    }
}
