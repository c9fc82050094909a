/*
 * Binds one problem record to a list row by splitting its sign time into date and time columns and
 * its description into site, name, type and info columns.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.problem;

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
    public void flushView(BaseViewHolder baseHolder, GetProblemInfoRPTO rpto) {

        // A record missing either field shows an empty row.
        if (TextUtils.isEmpty(rpto.signTime) || TextUtils.isEmpty(rpto.describe)) {
            baseHolder.setText(R.id.tv_date, "");
            baseHolder.setText(R.id.tv_time, "");
            baseHolder.setText(R.id.tv_site, "");
            baseHolder.setText(R.id.tv_name, "");
            baseHolder.setText(R.id.tv_type, "");
            baseHolder.setText(R.id.tv_info, "");
            return;
        }

        // Splitting on runs of whitespace turns "D T" into date D and time T; split always returns
        // at least one element, so strings[0] exists.
        String[] strings = rpto.signTime.split("\\s+");
        // The limit of 4 keeps any further spaces inside the last part, so "A B C rest of text"
        // gives site A, name B, type C and info "rest of text". If there are fewer than four
        // words, part leaves the missing columns blank.
        String[] desc = rpto.describe.split("\\s+", 4);

        baseHolder.setText(R.id.tv_date, strings[0]);
        baseHolder.setText(R.id.tv_time, part(strings, 1));

        baseHolder.setText(R.id.tv_site, part(desc, 0));
        baseHolder.setText(R.id.tv_name, part(desc, 1));
        baseHolder.setText(R.id.tv_type, part(desc, 2));
        baseHolder.setText(R.id.tv_info, part(desc, 3));


    }

    /**
     * Returns an empty string for an index past the end of the array instead of throwing.
     */
    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }
}
