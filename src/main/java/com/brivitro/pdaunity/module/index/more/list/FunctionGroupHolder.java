/*
 * Binds a FunctionGroup title row using the item_fun_group layout.
 */
package com.brivitro.pdaunity.module.index.more.list;

import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

/**
 * @Description 功能分类
 */
public class FunctionGroupHolder extends SimpleMultiItemViewHolder<FunctionGroup, FunctionAdapter> {


    public FunctionGroupHolder(FunctionAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_fun_group;
    }

    /**
     * Writes the group's title into tv_title, which is the only part of the layout that changes
     * per item, so rebinding a recycled view only replaces this text.
     */
    @Override
    public void flushView(MultiItemViewHolder holder, FunctionGroup data) {
        holder.setText(R.id.tv_title, data.title);
    }
}
