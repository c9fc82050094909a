/*
 * Row adapter for problem records whose constructor passes ProblemInfoHolder.class to the
 * SimpleQuickAdapter base as the holder type.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.problem;

import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class ProblemTabAdapter extends SimpleQuickAdapter<GetProblemInfoRPTO, ProblemInfoHolder> {

    public ProblemTabAdapter() {
        super(ProblemInfoHolder.class);
    }

}
