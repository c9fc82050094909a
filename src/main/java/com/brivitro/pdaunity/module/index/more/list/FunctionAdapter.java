/*
 * Adapter for the function grid that mixes group title rows and function tile rows, registering
 * one holder class for each kind of row.
 */
package com.brivitro.pdaunity.module.index.more.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

public class FunctionAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {

    @Override
    protected void getHolderClass() {
        addHolderClass(FunctionGroupHolder.class);
        addHolderClass(FunctionItemHolder.class);
    }
}
