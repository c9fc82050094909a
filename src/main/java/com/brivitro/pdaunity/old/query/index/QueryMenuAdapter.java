/*
 * Grid adapter for QueryMenu items; it passes QueryMenuHolder's class to the base adapter, which
 * creates the holders from it.
 */
package com.brivitro.pdaunity.old.query.index;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class QueryMenuAdapter extends SimpleQuickAdapter<QueryMenu, QueryMenuHolder> {

    public QueryMenuAdapter() {
        super(QueryMenuHolder.class);
    }
}
