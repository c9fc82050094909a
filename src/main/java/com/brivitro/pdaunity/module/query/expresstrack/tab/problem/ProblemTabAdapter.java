/*
 * Recycler adapter for problem records, whose rows are bound by ProblemInfoHolder, the holder
 * class it passes to its superclass.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.problem;

import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class ProblemTabAdapter extends SimpleQuickAdapter<GetProblemInfoRPTO, ProblemInfoHolder> {

    public ProblemTabAdapter() {
        super(ProblemInfoHolder.class);
    }
}
