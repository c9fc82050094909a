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
        return R.layout.problem_info;
    }

    @Override
    public void flushView(BaseViewHolder baseViewHolder, GetProblemInfoRPTO getProblemInfoRPTO) {
        // If either field is empty, no text is set, and the row keeps whatever it showed before.
        if (!TextUtils.isEmpty(getProblemInfoRPTO.signTime) && !TextUtils.isEmpty(getProblemInfoRPTO.describe)) {
            //日期数组
            String[] dateArray = getProblemInfoRPTO.signTime.split("\\s+");
            //描述数组
            String[] descArray = getProblemInfoRPTO.describe.split("\\s+",4);
            baseViewHolder.setText(R.id.tv_date, dateArray[0]);
            baseViewHolder.setText(R.id.tv_time, dateArray[1]);
            baseViewHolder.setText(R.id.tv_site, descArray[0]);
            baseViewHolder.setText(R.id.tv_name, descArray[1]);
            baseViewHolder.setText(R.id.tv_type, descArray[2]);
            baseViewHolder.setText(R.id.tv_info, descArray[3]);
        }

    }


}
