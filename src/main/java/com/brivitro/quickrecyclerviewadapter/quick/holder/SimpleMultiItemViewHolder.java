package com.brivitro.quickrecyclerviewadapter.quick.holder;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

/**
 * Row binder of one item type of a {@link SimpleQuickMultiItemAdapter}: names the row layout and
 * fills a row with its item. Subclasses take their adapter as the only constructor argument.
 *
 * @param <T> item
 * @param <A> adapter
 */
public abstract class SimpleMultiItemViewHolder<T extends MultiItemEntity, A extends SimpleQuickMultiItemAdapter> {

    private final A adapter;

    public SimpleMultiItemViewHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    public abstract int layoutId();

    public abstract void flushView(MultiItemViewHolder holder, T data);
}
