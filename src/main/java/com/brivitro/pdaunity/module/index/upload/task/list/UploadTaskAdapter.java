/*
 * Renders upload task rows in a multi-type list by handing each view type to a registered holder
 * object. Holders are kept by type in a SparseArray, and each holder's layout is registered with
 * the base adapter at the same time. Binding and the attach and detach callbacks then look up the
 * holder by the row's view type. The constructor registers one holder, for type 3, which is the
 * type UploadTaskDetail reports.
 */
package com.brivitro.pdaunity.module.index.upload.task.list;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class UploadTaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Maps a view type to the holder that binds rows of that type; it is filled only through add.
     */
    SparseArray<AbsBaseHolder> array = new SparseArray<>();
    public UploadTaskAdapter() {
        super(new ArrayList<>());
        UploadTaskDetailHolder uploadTaskDetailHolder = new UploadTaskDetailHolder(this);
        add(3, uploadTaskDetailHolder);
    }

    /**
     * Adding a type that is already registered replaces the earlier holder in the map and
     * registers the layout for that type again.
     */
    public void add(int type,AbsBaseHolder absBaseHolder){
        array.put(type,absBaseHolder);
        addItemType(type,absBaseHolder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();
        // The lookup uses the row's view type; for example, an UploadTaskDetail row has type 3 and
        // reaches the holder registered in the constructor.
        AbsBaseHolder absBaseHolder = array.get(type);
        absBaseHolder.convert(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = array.get(type);
        // Skips forwarding when the row has no adapter position, such as a row that was just
        // removed, or when no holder is registered for its type, because getItem needs a valid
        // position.
        if(holder.getAdapterPosition() != RecyclerView.NO_POSITION && absBaseHolder != null) {
            absBaseHolder.onViewAttachedToWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int type = holder.getItemViewType();
        AbsBaseHolder absBaseHolder = array.get(type);
        if(holder.getAdapterPosition() != RecyclerView.NO_POSITION && absBaseHolder!=null) {
            absBaseHolder.onViewDetachedFromWindow(holder, getItem(holder.getAdapterPosition()));
        }
    }
}
