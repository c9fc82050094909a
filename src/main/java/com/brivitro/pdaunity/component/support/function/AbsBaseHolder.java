/*
 * Base for renderers of one item type in a multi-item list adapter. A subclass supplies the item
 * view id through getContentView and binds an item into a BaseViewHolder through convert. The
 * attach and detach hooks do nothing unless they are overridden. The adapter passed to the
 * constructor is kept for subclasses to reach through getAdapter.
 */
package com.brivitro.pdaunity.component.support.function;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 *    desc   : 功能按钮基类
 */
public abstract class AbsBaseHolder<Adapter extends BaseMultiItemQuickAdapter, T extends MultiItemEntity> {


    Adapter adapter;

    public AbsBaseHolder(Adapter adapter) {
        this.adapter = adapter;
    }

    public abstract int getContentView();

    public abstract void convert(BaseViewHolder helper, T item);

    /**
     * call when view attached to window
     */
    public void onViewAttachedToWindow(BaseViewHolder holder, T entity) {

    }

    /**
     * call when view deattached from window
     */
    public void onViewDetachedFromWindow(BaseViewHolder holder, T entity) {

    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Inner class, so each observer belongs to one holder instance; every callback is empty by
     * default.
     */
    public class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // The payload variant forwards to the two-argument method, so a subclass that
            // overrides only that method also sees payload updates.
            onItemRangeChanged(positionStart, itemCount);
        }


    }
}
