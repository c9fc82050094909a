/*
 * Adapter for MenuItem lists that gives the base quick adapter GridMenuHolder's class as its row
 * holder type.
 */
package com.brivitro.pdaunity.component.support.menu.grid;

import com.brivitro.pdaunity.component.support.menu.MenuItem;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class GridMenuAdapter extends SimpleQuickAdapter<MenuItem, GridMenuHolder> {

    public GridMenuAdapter() {
        super(GridMenuHolder.class);
    }
}
