/*
 * Renders notification rows by view type: each type number maps to a view holder whose layout the
 * base adapter registers, and convert hands each row to its type's holder.
 */
package com.brivitro.pdaunity.module.index.notify.list;

import android.util.SparseArray;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;

public class NotifyAdapter extends BaseMultiItemQuickAdapter<NotifyBase, BaseViewHolder> {

    SparseArray<NoticeViewHolderBase> holders = new SparseArray<>();

    public NotifyAdapter() {
        super(new ArrayList<NotifyBase>());
        // Type 1 matches TextMessage.getItemType, the only type registered.
        add(1, new TextMessageViewHolder(this));
    }

    public void add(int type, NoticeViewHolderBase holder) {
        holders.put(type, holder);
        addItemType(type, holder.getContentView());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NotifyBase baseItem) {
        int itemViewType = baseViewHolder.getItemViewType();
        NoticeViewHolderBase viewHolderBase = holders.get(itemViewType);
        viewHolderBase.convert(baseViewHolder, baseItem);
    }
}
