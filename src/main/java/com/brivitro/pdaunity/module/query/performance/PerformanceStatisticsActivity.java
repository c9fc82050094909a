/*
 * Routed screen titled 业绩统计 that shows no content of its own; it hands the page to
 * PerformanceStatisticsFragment by returning that class from setupFragment.
 */
package com.brivitro.pdaunity.module.query.performance;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "PERFORMANCE_STATISTICS", desc = "业绩统计")
public class PerformanceStatisticsActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("业绩统计");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return PerformanceStatisticsFragment.class;
    }
}
