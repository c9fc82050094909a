/*
 * Extends the single-layout adapter so each item's type number picks its row layout from a map
 * filled by addItemType. A layout must be registered for every type before rows of that type are
 * created.
 */
package com.brivitro.quickrecyclerviewadapter.adapter;

import android.util.SparseIntArray;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

/**
 * Adapter of items of several types: each item's {@link MultiItemEntity#getItemType()} picks the
 * row layout registered for it with {@link #addItemType(int, int)}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item gets type -1, which getLayoutId rejects unless a layout is registered for
        // -1.
        return item == null ? -1 : item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        int index = layouts.indexOfKey(viewType);
        // An unregistered type fails when its row is created, not when its item is added.
        if (index < 0) {
            throw new IllegalStateException("item type " + viewType + " 没有注册布局");
        }
        return layouts.valueAt(index);
    }
}
