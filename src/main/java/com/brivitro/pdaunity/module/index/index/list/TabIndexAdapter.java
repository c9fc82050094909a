/*
 * Adapter shared by HeaderStore and FunctionStore for the index tab list, with item load animation
 * turned off and one holder registered for each of the header, function and title item types.
 */
package com.brivitro.pdaunity.module.index.index.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

public class TabIndexAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {

    public TabIndexAdapter() {
        closeLoadAnimation();
    }

    @Override
    protected void getHolderClass() {
        addHolderClass(TabIndexHeaderHolder.class);
        addHolderClass(TabIndexFunctionHolder.class);
        addHolderClass(TabIndexTitleHolder.class);
    }
}
