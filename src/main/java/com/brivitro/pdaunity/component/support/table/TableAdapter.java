/*
 * Adapter that draws each TableRow with TableViewHolder.
 */
package com.brivitro.pdaunity.component.support.table;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class TableAdapter extends SimpleQuickAdapter<TableRow, TableViewHolder> {
    public TableAdapter() {
        super(TableViewHolder.class);
    }
}
