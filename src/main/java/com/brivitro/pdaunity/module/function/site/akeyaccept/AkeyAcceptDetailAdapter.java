/*
 * Binds cached waybill rows in the one-key pickup detail list. Each row shows the bill code, the
 * weight and a colored status, and the status is chosen from the upload state first and then from
 * the scan status.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.brivitro.pdaunity.component.db.manager.akeyaccept.TAkeyAcceptCache;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

public class AkeyAcceptDetailAdapter extends BaseQuickAdapter<TAkeyAcceptCache, BaseViewHolder> {

    private final Context context;
    private final List<TAkeyAcceptCache> list;

    /**
     * The context is kept so that color resources can be resolved. The list field refers to the
     * same data list that the base adapter receives.
     */
    public AkeyAcceptDetailAdapter(Context context, int layoutResId, List<TAkeyAcceptCache> data) {
        super(layoutResId, data);
        this.list = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TAkeyAcceptCache item) {
        //更新单号
        helper.setText(R.id.tv_billcode, item.getBillCode());
        //更新重量
        helper.setText(R.id.tv_weight, item.getWeight());
        //更新已扫已传状态
        TextView status = helper.getView(R.id.tv_status);
        int uploadState = item.getUploadState();
        String billCodeStatus = item.getBillCodeStatus();
        // Upload state wins over scan state. For example, uploadState 1 with billCodeStatus "1"
        // shows "已上传" in green. A null or any other billCodeStatus with a non-1 upload state falls
        // to "未扫描" in red, because "1".equals never throws on null.
        if(uploadState == 1) {
            helper.setText(R.id.tv_status, "已上传");
            status.setTextColor(context.getResources().getColor(R.color.green));
        }
        else if("1".equals(billCodeStatus)){
            helper.setText(R.id.tv_status, "已扫描");
            status.setTextColor(context.getResources().getColor(R.color.black));
        }
        else{
            helper.setText(R.id.tv_status, "未扫描");
            status.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Colors the text before the first "/" red, so "3/10" gets a red "3". The string must contain
     * "/", because an index of -1 used as the span end is rejected by SpannableStringBuilder.
     */
    private SpannableStringBuilder updatePartColor(String string) {
        int slashIndex = string.indexOf("/");
        int length = string.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
        builder.setSpan(redSpan, 0, slashIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

}
