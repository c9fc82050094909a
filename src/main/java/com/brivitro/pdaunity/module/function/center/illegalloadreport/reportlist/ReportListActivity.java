/*
 * Routed screen for the report history; it hosts ReportListFragment as its only fragment and sets
 * its title after the base view setup.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "REPORT_LIST", desc = "装载违规举报记录")
public class ReportListActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ReportListFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("历史记录");
    }
}
