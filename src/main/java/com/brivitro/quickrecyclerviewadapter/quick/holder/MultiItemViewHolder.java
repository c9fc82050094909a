/*
 * Plain BaseViewHolder subclass that SimpleQuickMultiItemAdapter creates for every row, handing
 * the row view straight to the base.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 * Row holder of a {@link com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter}.
 */
public class MultiItemViewHolder extends BaseViewHolder {

    public MultiItemViewHolder(View view) {
        super(view);
    }
}
