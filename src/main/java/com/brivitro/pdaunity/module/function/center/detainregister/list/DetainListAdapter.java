/*
 * A multi-type list adapter that hands each view type to a registered AbsBaseHolder. add maps a
 * type to a holder and its layout. convert looks the holder up by the row's view type, and attach
 * and detach events are forwarded the same way. Only type 1, handled by DetainListHolder, is
 * registered, matching DetainListItem.getItemType.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import android.util.SparseArray;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class DetainListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Keyed by view type; convert expects an entry for every type present in the data.
     */
    SparseArray<AbsBaseHolder> holders = new SparseArray<>();

    public DetainListAdapter() {
        super(new ArrayList<MultiItemEntity>());
        add(1, new DetainListHolder(this));
    }

    public void add(int type, AbsBaseHolder holder) {
        holders.put(type, holder);
        addItemType(type, holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        int type = baseViewHolder.getItemViewType();
        holders.get(type).convert(baseViewHolder, multiItemEntity);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = holders.get(type);
        // Position -1 means the row has no adapter position any more, so there is no item to pass.
        if (holder.getAdapterPosition() != -1 && absBaseHolder != null) {
            absBaseHolder.onViewAttachedToWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = holders.get(type);
        if (holder.getAdapterPosition() != -1 && absBaseHolder != null) {
            absBaseHolder.onViewDetachedFromWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }
}
