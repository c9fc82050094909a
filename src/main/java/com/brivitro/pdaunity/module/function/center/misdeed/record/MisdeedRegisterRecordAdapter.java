/*
 * Multi-type list adapter that delegates each item type to a registered AbsBaseHolder. add ties a
 * type to its holder and layout; convert and the attach and detach callbacks look up the holder by
 * the row's view type. The constructor registers only TYPE_DATA, so every row is bound by
 * MisdeedRegisterHolder.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import android.util.SparseArray;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class MisdeedRegisterRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    /**
     * Keyed by item type and filled only through add.
     */
    SparseArray<AbsBaseHolder> holders = new SparseArray<>();

    public MisdeedRegisterRecordAdapter() {
        super(new ArrayList<MultiItemEntity>());
        add(YellowBillEntity.TYPE_DATA, new MisdeedRegisterHolder(this));
    }

    /**
     * Both the holder map and the base adapter's type-to-layout table must be updated for a type
     * to render.
     */
    public void add(int type, AbsBaseHolder holder){
        holders.put(type,holder);
        addItemType(type,holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {

        int itemType = baseViewHolder.getItemViewType();
        holders.get(itemType).convert(baseViewHolder,multiItemEntity);
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder baseHolder = holders.get(type);
        // A position of -1 means the row has no adapter position, so no item is fetched and the
        // holder is not notified; unregistered types are skipped too.
        if(holder.getAdapterPosition() != -1 && baseHolder != null)
            baseHolder.onViewAttachedToWindow(holder,getItem(holder.getAdapterPosition()));
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder baseHolder = holders.get(type);
        if(holder.getAdapterPosition() != -1 && baseHolder != null)
            baseHolder.onViewDetachedFromWindow(holder,getItem(holder.getAdapterPosition()));

    }
}
