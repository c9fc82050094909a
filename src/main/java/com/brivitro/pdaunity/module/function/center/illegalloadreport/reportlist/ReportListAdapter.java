/*
 * Recycler adapter that hands each row to a holder chosen by view type. The constructor registers
 * ReportListHolder for type 1, add links a type to a holder and that holder's layout, and binding
 * plus attach and detach events are forwarded to the matching holder.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import android.util.SparseArray;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class ReportListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * One holder instance serves every row of its type.
     */
    SparseArray<AbsBaseHolder> holders = new SparseArray<>();

    public ReportListAdapter() {
        super(new ArrayList<>());
        add(1, new ReportListHolder(this));
    }

    public void add(int type, AbsBaseHolder holder) {
        holders.put(type, holder);
        // Registers the holder's layout with the base adapter so rows of this type inflate it.
        addItemType(type, holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemViewType = helper.getItemViewType();
        // Every item type must be registered through add before rows of that type are bound,
        // because the holder is used without a null check.
        AbsBaseHolder baseHolder = holders.get(itemViewType);
        baseHolder.convert(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        int itemViewType = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = holders.get(itemViewType);
        // -1: no adapter position
        if (holder.getAdapterPosition() == -1) {
            return;
        }
        // Attach events for types with no registered holder are ignored.
        if (absBaseHolder != null) {
            absBaseHolder.onViewAttachedToWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        int itemViewType = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = holders.get(itemViewType);
        // -1: no adapter position
        if (holder.getAdapterPosition() == -1) {
            return;
        }
        if (absBaseHolder != null) {
            absBaseHolder.onViewDetachedFromWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }
}
