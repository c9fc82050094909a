package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import android.util.SparseArray;
import android.view.View;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter whose row kinds come from {@link SimpleMultiItemViewHolder} classes. The
 * holders registered in {@link #getHolderClass()} get the item types 0, 1, 2... in the order they
 * are added, so an item's getItemType() is the index of its holder.
 *
 * @param <T> item
 */
public abstract class SimpleQuickMultiItemAdapter<T extends MultiItemEntity>
        extends BaseMultiItemQuickAdapter<T, MultiItemViewHolder> {

    private final SparseArray<SimpleMultiItemViewHolder> holders = new SparseArray<>();

    public SimpleQuickMultiItemAdapter() {
        this(new ArrayList<T>());
    }

    public SimpleQuickMultiItemAdapter(List<T> data) {
        super(data);
        getHolderClass();
    }

    /**
     * Registers the row holders with {@link #addHolderClass(Class)}.
     */
    protected abstract void getHolderClass();

    protected void addHolderClass(Class<? extends SimpleMultiItemViewHolder> holderClass) {
        int type = holders.size();
        SimpleMultiItemViewHolder holder = SimpleQuickAdapter.newHolder(holderClass, this);
        holders.put(type, holder);
        addItemType(type, holder.layoutId());
    }

    @Override
    protected MultiItemViewHolder createBaseViewHolder(View view) {
        return new MultiItemViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(MultiItemViewHolder helper, T item) {
        holders.get(helper.getItemViewType()).flushView(helper, item);
    }
}
