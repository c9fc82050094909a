/*
 * Binds one problem record to a row. It splits signTime on whitespace into date and time, and
 * splits describe into at most four parts for site, name, type and info. Missing parts show as
 * empty text.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.problem;

import android.text.TextUtils;

import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class ProblemInfoHolder extends SimpleViewHolder<GetProblemInfoRPTO, ProblemTabAdapter> {

    public ProblemInfoHolder(ProblemTabAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        // The layout must contain the six tv_ ids written in flushView.
        return R.layout.problem_info;
    }

    @Override
    public void flushView(BaseViewHolder baseViewHolder, GetProblemInfoRPTO getProblemInfoRPTO) {
        // If either field is empty, every field is cleared so the row shows no earlier item's text.
        if (!TextUtils.isEmpty(getProblemInfoRPTO.signTime) && !TextUtils.isEmpty(getProblemInfoRPTO.describe)) {
            //日期数组
            String[] dateArray = getProblemInfoRPTO.signTime.split("\\s+");
            //描述数组
            String[] descArray = getProblemInfoRPTO.describe.split("\\s+",4);
            // A signTime with a third token keeps only the first two; a single token leaves the
            // time empty.
            baseViewHolder.setText(R.id.tv_date, part(dateArray, 0));
            baseViewHolder.setText(R.id.tv_time, part(dateArray, 1));
            baseViewHolder.setText(R.id.tv_site, part(descArray, 0));
            baseViewHolder.setText(R.id.tv_name, part(descArray, 1));
            baseViewHolder.setText(R.id.tv_type, part(descArray, 2));
            // With limit 4 the last part keeps the rest of the text, spaces included, so "A B C D
            // E" gives info "D E".
            baseViewHolder.setText(R.id.tv_info, part(descArray, 3));
        } else {
            baseViewHolder.setText(R.id.tv_date, "");
            baseViewHolder.setText(R.id.tv_time, "");
            baseViewHolder.setText(R.id.tv_site, "");
            baseViewHolder.setText(R.id.tv_name, "");
            baseViewHolder.setText(R.id.tv_type, "");
            baseViewHolder.setText(R.id.tv_info, "");
        }

    }

    private static String part(String[] array, int index) {
        // Returns "" past the end, so short input blanks the later fields instead of throwing.
        return index < array.length ? array[index] : "";
    }


}
