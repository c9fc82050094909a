/*
 * Row binder for the batch list. It shows the batch code and an "uploaded/total" count, and the
 * uploaded part turns red while the batch is incomplete.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class AkeyBranchInfoHolder extends SimpleViewHolder<AkeyAcceptModel, AkeyAcceptAdapter> {

    public AkeyBranchInfoHolder(AkeyAcceptAdapter baseQuickAdapter) {
        super(baseQuickAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.layout_item_akey_batch;
    }

    @Override
    public void flushView(BaseViewHolder view, AkeyAcceptModel data) {
        //外层批次号
        view.setText(R.id.tv_batchcode, data.batchCode);
        //已上传/总量
        TextView counts = view.getView(R.id.tv_batchcounts);
        int total = data.totalCounts;
        int uploadCount = data.uploadedCounts;
        String counts_str = uploadCount + "/" + total;
        //未全部上传时需要变色
        if(uploadCount < total) {
            counts.setText(updatePartColor(counts_str, view.getContext()));
        }
        else {
            counts.setText(counts_str);
        }
    }

    /**
     * The index is always valid here because the caller builds the string around "/". The span
     * covers from 0 up to the slash.
     */
    private SpannableStringBuilder updatePartColor(String string, Context context) {
        int index = string.indexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
        builder.setSpan(redSpan, 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
}
