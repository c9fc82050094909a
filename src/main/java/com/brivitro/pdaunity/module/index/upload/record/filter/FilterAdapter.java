/*
 * Recycler adapter for the filter drop-down; it binds each FilterItem through FilterItemHolder.
 */
package com.brivitro.pdaunity.module.index.upload.record.filter;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class FilterAdapter extends SimpleQuickAdapter<FilterItem, FilterItemHolder> {

    public FilterAdapter() {
        super(FilterItemHolder.class);
    }

}
