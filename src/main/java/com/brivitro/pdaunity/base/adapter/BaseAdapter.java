/*
 * Keeps the items in one owned list and answers count, item and id from it.
 */
package com.brivitro.pdaunity.base.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基于 List 的 Adapter，子类只需实现 getView
 *
 * @param <T> 数据类型
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected final List<T> mData = new ArrayList<>();

    public void addAll(Collection<? extends T> data) {
        // Appends to the existing items rather than replacing them, then notifies so the attached
        // view redraws.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or reordered.
        return position;
    }
}
