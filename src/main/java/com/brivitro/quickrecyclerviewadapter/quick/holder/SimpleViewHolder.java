package com.brivitro.quickrecyclerviewadapter.quick.holder;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

/**
 * Row binder of a {@link SimpleQuickAdapter}: names the row layout and fills a row with its item.
 * Subclasses take their adapter as the only constructor argument.
 *
 * @param <T> item
 * @param <A> adapter
 */
public abstract class SimpleViewHolder<T, A extends SimpleQuickAdapter> {

    private final A adapter;

    public SimpleViewHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    public abstract int layoutId();

    public abstract void flushView(BaseViewHolder holder, T data);
}
