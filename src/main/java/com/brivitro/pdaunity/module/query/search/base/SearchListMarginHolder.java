/*
 * Draws a spacer row whose height comes from the Margin item.
 */
package com.brivitro.pdaunity.module.query.search.base;

import android.view.View;
import android.view.ViewGroup;

import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SearchListMarginHolder extends SimpleMultiItemViewHolder<SearchListBuilder.Margin, SearchListAdapter> {


    public SearchListMarginHolder(SearchListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_search_list_margin;
    }

    @Override
    public void flushView(MultiItemViewHolder helper, SearchListBuilder.Margin item) {
        View view = helper.getView(R.id.content);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The margin value is set directly as the LayoutParams height, which Android reads in
        // pixels, so Margin(24) yields a row 24 px tall at any screen density; setLayoutParams is
        // needed for the change to take effect.
        params.height = item.getMargin();
        view.setLayoutParams(params);
    }
}
