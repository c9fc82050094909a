/*
 * Draws a result row by writing the Text's name and type description into the name and type views.
 */
package com.brivitro.pdaunity.module.query.search.base;

import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SearchListTextHolder extends SimpleMultiItemViewHolder<SearchListBuilder.Text, SearchListAdapter> {


    public SearchListTextHolder(SearchListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_search_list_text;
    }

    @Override
    public void flushView(MultiItemViewHolder helper, SearchListBuilder.Text item) {

        // The item's upload status and click listener are not used here; taps are handled by
        // SearchListFragment.onItemClick.
        helper.setText(R.id.name, item.getName());

        helper.setText(R.id.type, item.getType());
    }
}
