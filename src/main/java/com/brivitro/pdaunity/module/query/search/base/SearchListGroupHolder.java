/*
 * Draws a group header row by writing the Group's name into the name view of the group item
 * layout; it is one of the three holders that SearchListAdapter registers.
 */
package com.brivitro.pdaunity.module.query.search.base;

import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SearchListGroupHolder extends SimpleMultiItemViewHolder<SearchListBuilder.Group, SearchListAdapter> {


    public SearchListGroupHolder(SearchListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_search_list_group;
    }

    @Override
    public void flushView(MultiItemViewHolder helper, SearchListBuilder.Group item) {
        helper.setText(R.id.name, item.getName());
    }
}
