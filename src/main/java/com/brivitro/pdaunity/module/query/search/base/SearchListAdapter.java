/*
 * Registers the three row holders used by the search list; their order matches the item type
 * numbers from SearchListBuilder: Margin 0, Group 1 and Text 2.
 */
package com.brivitro.pdaunity.module.query.search.base;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

public class SearchListAdapter extends SimpleQuickMultiItemAdapter<SearchListBuilder.Item> {


    @Override
    protected void getHolderClass() {

        // 边界
        addHolderClass(SearchListMarginHolder.class);

        // 分组
        addHolderClass(SearchListGroupHolder.class);

        // 文本
        addHolderClass(SearchListTextHolder.class);

    }

}
