/*
 * Binds a multi-type record list by handing each view type to a holder object registered for it.
 * Registration stores the holder in a type-keyed map and registers its content view as that type's
 * layout. The constructor registers a detail holder under type 3, the type UploadRecordDetail
 * reports. Binding, attach and detach events look up the holder by the row's view type and forward
 * the call with the row's item.
 */
package com.brivitro.pdaunity.module.index.upload.record.list;

import android.util.SparseArray;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class UploadRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Maps each view type to the holder that binds it, filled by add and read by convert and the
     * attach and detach callbacks.
     */
    SparseArray<AbsBaseHolder> holders = new SparseArray<>();

    public UploadRecordAdapter() {
        super(new ArrayList<>());
        // Type 3 matches UploadRecordDetail.getItemType, so those items are bound through this
        // holder.
        add(3, new UploadRecordDetailHolder(this));
    }

    /**
     * Registering an existing type again replaces its holder in the map, since SparseArray.put
     * overwrites the key.
     */
    public void add(int type, AbsBaseHolder holder) {
        holders.put(type, holder);
        addItemType(type, holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int viewType = helper.getItemViewType();
        AbsBaseHolder holder = holders.get(viewType);
        // Every item type in the data needs a registered holder; otherwise get returns null and
        // this call throws a NullPointerException.
        holder.convert(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        AbsBaseHolder viewHolder = holders.get(viewType);
        // A position of -1 means the view is not bound to an adapter position, so there is no item
        // to pass to getItem.
        if (holder.getAdapterPosition() != -1 && viewHolder != null) {
            viewHolder.onViewAttachedToWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int viewType = holder.getItemViewType();
        AbsBaseHolder viewHolder = holders.get(viewType);
        if (holder.getAdapterPosition() != -1 && viewHolder != null) {
            viewHolder.onViewDetachedFromWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }
}
