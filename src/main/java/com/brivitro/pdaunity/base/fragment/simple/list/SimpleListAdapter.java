/*
 * Adapter for a list of strings drawn by SimpleListHolder, with one position that can be marked as
 * selected.
 */
package com.brivitro.pdaunity.base.fragment.simple.list;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class SimpleListAdapter extends SimpleQuickAdapter<String, SimpleListHolder> {

    public SimpleListAdapter() {
        super(SimpleListHolder.class);
    }

    public void updateIndex(int index) {
        // Passes the index to the holder field inherited from SimpleQuickAdapter.
        holder.updateIndex(index);
    }

}
