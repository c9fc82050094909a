/*
 * Draws one result row: the bill code and three segment codes, with one segment emphasised. The
 * emphasised view gets weight 2, bold type and font_size_2; the other two get weight 1, normal
 * type and font_size_9. The QueryMarkConfig flag picks the segment, and it is re-read on every
 * bind, so a changed choice shows on the next bound row.
 */
package com.brivitro.pdaunity.module.query.querymark;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.sp.model.scan.config.query.QueryMarkConfig;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;
import com.brivitro.tinyset.TinySet;

public class QueryMarkHolder extends SimpleViewHolder<QueryMarkItem, QueryMarkAdapter> {
    public QueryMarkHolder(QueryMarkAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_query_two_code;
    }

    @Override
    public void flushView(BaseViewHolder baseViewHolder, QueryMarkItem item) {
        if (item == null) {
            // A null item leaves the recycled views exactly as they were.
            return;
        }
        TextView oneCode = baseViewHolder.getView(R.id.oneCode);
        TextView twoCode = baseViewHolder.getView(R.id.twoCode);
        TextView threeCode = baseViewHolder.getView(R.id.threeCode);

        // Flag 0 picks the first segment, 1 the second and 2 the third. Any other value, or no
        // saved config, falls back to the second.
        QueryMarkConfig queryMarkConfig = TinySet.get(QueryMarkConfig.class);
        if (queryMarkConfig != null) {
            if (1 == queryMarkConfig.flag){
                // Each branch also resets the other two views. Rows are reused, and without the
                // reset a recycled row could keep the bold style from an earlier flag.
                setTextBold(twoCode,baseViewHolder);
                setTextDefault(oneCode,baseViewHolder);
                setTextDefault(threeCode,baseViewHolder);
            }else if (2 == queryMarkConfig.flag){
                setTextBold(threeCode,baseViewHolder);
                setTextDefault(oneCode,baseViewHolder);
                setTextDefault(twoCode,baseViewHolder);
            }else if (queryMarkConfig.flag == 0){
                setTextBold(oneCode,baseViewHolder);
                setTextDefault(twoCode,baseViewHolder);
                setTextDefault(threeCode,baseViewHolder);
            }else {
                setTextBold(twoCode,baseViewHolder);
                setTextDefault(oneCode,baseViewHolder);
                setTextDefault(threeCode,baseViewHolder);
            }
        } else {//默认码
            setTextBold(twoCode,baseViewHolder);
            setTextDefault(oneCode,baseViewHolder);
            setTextDefault(threeCode,baseViewHolder);
        }

        // The text is set after styling and does not depend on the flag.
        baseViewHolder.setText(R.id.billCode, item.billCode);
        baseViewHolder.setText(R.id.oneCode, item.oneCode);
        baseViewHolder.setText(R.id.twoCode, item.twoCode);
        baseViewHolder.setText(R.id.threeCode, item.threeCode);
    }

    private void setTextBold(TextView textView,BaseViewHolder baseViewHolder) {
        // The cast requires the parent to be a LinearLayout. With weight 2 against 1 and 1, the
        // emphasised view gets twice the share of either other segment.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.weight = 2;
        textView.setLayoutParams(layoutParams);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // getDimensionPixelSize already returns pixels, so the size is applied in PX units to
        // avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseViewHolder.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_2));
    }

    private void setTextDefault(TextView textView,BaseViewHolder baseViewHolder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseViewHolder.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_9));
    }

}
