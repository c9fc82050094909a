/*
 * Multi-type list adapter that hands row binding and attach/detach callbacks to one holder object
 * per view type. The holders are kept in a SparseArray keyed by type. The constructor registers a
 * single DetailHolder, under type 1.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.record.holder.DetailHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class RecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * convert expects a holder for every type it binds, while the attach and detach callbacks skip
     * types that have none.
     */
    SparseArray<AbsBaseHolder> holders = new SparseArray<>();

    public RecordAdapter() {
        super(new ArrayList<MultiItemEntity>());
        add(1, new DetailHolder(this));
    }

    /**
     * Stores the holder and registers its layout for the type, and a second registration for the
     * same type replaces the stored holder.
     */
    public void add(int type, AbsBaseHolder holder) {
        holders.put(type, holder);
        addItemType(type, holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();
        AbsBaseHolder holder = holders.get(type);
        holder.convert(helper, item);
    }

    /**
     * Forwards to the type's holder along with the bound item, but only while the view still has
     * an adapter position, because getItem needs a valid index.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = holders.get(type);
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && absBaseHolder != null) {
            absBaseHolder.onViewAttachedToWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = holders.get(type);
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && absBaseHolder != null) {
            absBaseHolder.onViewDetachedFromWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }
}
