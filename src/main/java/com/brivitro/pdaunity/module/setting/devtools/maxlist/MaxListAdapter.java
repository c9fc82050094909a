/*
 * Adapter for plain String items; the base adapter is given MaxListHolder by class to build its
 * rows.
 */
package com.brivitro.pdaunity.module.setting.devtools.maxlist;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class MaxListAdapter extends SimpleQuickAdapter<String, MaxListHolder> {

    public MaxListAdapter() {
        super(MaxListHolder.class);
    }

}
