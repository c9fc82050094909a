/*
 * Binds a TabIndexTitle to the item_index_title layout by writing its text into the title view;
 * titles carry no listener, and FunctionStore's adapter-wide item click ignores them.
 */
package com.brivitro.pdaunity.module.index.index.list;

import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class TabIndexTitleHolder extends SimpleMultiItemViewHolder<TabIndexTitle, TabIndexAdapter> {

    public TabIndexTitleHolder(TabIndexAdapter recyclerViewAdapter) {
        super(recyclerViewAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_index_title;
    }

    @Override
    public void flushView(MultiItemViewHolder helper, TabIndexTitle item) {
        helper.setText(R.id.title, item.title);
    }
}
