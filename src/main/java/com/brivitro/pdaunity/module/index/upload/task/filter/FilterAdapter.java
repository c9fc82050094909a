/*
 * Single-type adapter for the filter dropdown; it binds FilterItem rows through FilterItemHolder,
 * which is passed as a class for the base adapter to create.
 */
package com.brivitro.pdaunity.module.index.upload.task.filter;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class FilterAdapter extends SimpleQuickAdapter<FilterItem, FilterItemHolder> {
    public FilterAdapter() {
        super(FilterItemHolder.class);
    }
}
