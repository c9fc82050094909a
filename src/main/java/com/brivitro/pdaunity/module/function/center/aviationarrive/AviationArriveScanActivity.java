/*
 * Aviation-arrive scan screen: init sets the title and shows a new AviationArriveScanFragment with
 * the action menu enabled. The menu holds only the parent's common scan items, with no
 * page-specific entries.
 */
package com.brivitro.pdaunity.module.function.center.aviationarrive;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 航空到件扫描页面
 */
@DoubleBack
@KeepScreenOn
@Router(
        name = "AVIATION_ARRIVE_SCAN",
        desc = "航空到件",
        group = "FunctionCenter"
)
public class AviationArriveScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("航空到件");
        switchScanFragment();
    }

    /**
     * Each call builds a fresh fragment and replaces the current one.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        AviationArriveScanFragment f = newFragment(AviationArriveScanFragment.class);
        replaceFragment(f);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> data = new ArrayList<>();
        // Only the inherited common scan menu is used here.
        data.addAll(createCommonScanMenu());
        return data;
    }
}
