/*
 * List adapter for lookup results; it holds QueryMarkItem rows and draws each one through
 * QueryMarkHolder.
 */
package com.brivitro.pdaunity.module.query.querymark;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class QueryMarkAdapter extends SimpleQuickAdapter<QueryMarkItem, QueryMarkHolder> {
    public QueryMarkAdapter() {
        super(QueryMarkHolder.class);
    }
}
