package com.brivitro.pdaunity.module.query.expresstrack.tab.problem;

import android.text.TextUtils;

import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

/**
 * Binds one problem record to a problem_info row.
 */
public class ProblemInfoHolder extends SimpleViewHolder<GetProblemInfoRPTO, ProblemTabAdapter> {
    public ProblemInfoHolder(ProblemTabAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.problem_info;
    }

    @Override
    public void flushView(BaseViewHolder baseHolder, GetProblemInfoRPTO rpto) {

        // A record missing either field leaves the row's views with their earlier text.
        if (TextUtils.isEmpty(rpto.signTime) || TextUtils.isEmpty(rpto.describe)) {
            return;
        }

        // signTime needs at least two parts. For example, "d t" fills date d and time t.
        String[] strings = rpto.signTime.split("\\s+");
        // A limit of 4 keeps spaces inside the last field. "A B C x y" gives site A, name B, type
        // C and info "x y".
        String[] desc = rpto.describe.split("\\s+", 4);

        baseHolder.setText(R.id.tv_date, strings[0]);
        baseHolder.setText(R.id.tv_time, strings[1]);

        baseHolder.setText(R.id.tv_site, desc[0]);
        baseHolder.setText(R.id.tv_name, desc[1]);
        baseHolder.setText(R.id.tv_type, desc[2]);
        baseHolder.setText(R.id.tv_info, desc[3]);


    }
}
