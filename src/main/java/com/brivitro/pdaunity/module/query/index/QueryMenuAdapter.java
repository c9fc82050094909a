/*
 * Adapter for QueryMenu entries that registers QueryMenuHolder as the holder class for each row.
 */
package com.brivitro.pdaunity.module.query.index;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class QueryMenuAdapter extends SimpleQuickAdapter<QueryMenu, QueryMenuHolder> {

    public QueryMenuAdapter() {
        super(QueryMenuHolder.class);
    }
}
