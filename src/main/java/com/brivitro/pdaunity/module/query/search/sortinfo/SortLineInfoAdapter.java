/*
 * List adapter for sort-line scan rows; the holder class passed to its parent creates and fills
 * each row.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class SortLineInfoAdapter extends SimpleQuickAdapter<SortInfoItem, SortLineInfoHolder> {
    public SortLineInfoAdapter() {
        super(SortLineInfoHolder.class);
    }
}
