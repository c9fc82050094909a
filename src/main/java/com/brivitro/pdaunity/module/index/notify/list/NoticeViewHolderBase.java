package com.brivitro.pdaunity.module.index.notify.list;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 * Shared row binding: a time line for every row, plus a per-type body inflated into R.id.root.
 */
public abstract class NoticeViewHolderBase<T extends NotifyBase> extends AbsBaseHolder<NotifyAdapter, T> {

    public NoticeViewHolderBase(NotifyAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_notify_base;
    }

    @Override
    public void convert(BaseViewHolder holder, T item) {
        holder.setText(R.id.root_time, DateUtils.getSpecYmdHms(item.data.getOrgTime()));

        int messageLayoutId = getMessageLayoutId();
        // A layout id of zero or less means there is no body, so the unread marker and onCreate
        // are skipped.
        if (messageLayoutId > 0) {
            holder.setVisible(R.id.txt_no_read, !item.data.getRead());
            FrameLayout root = holder.getView(R.id.root);
            // attachToRoot is true, which places the body inside root so onCreate can reach its
            // views through holder.
            LayoutInflater.from(root.getContext()).inflate(messageLayoutId, root, true);
            onCreate(holder, item);
        }
    }

    public abstract int getMessageLayoutId();

    public abstract void onCreate(BaseViewHolder holder, T item);
}
