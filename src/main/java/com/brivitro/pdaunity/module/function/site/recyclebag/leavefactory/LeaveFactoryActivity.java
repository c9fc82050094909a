/*
 * Scan screen for factory outbound: it sets the title, hides the count bar and shows a
 * LeaveFactoryFragment as its only content.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 出厂出库扫描
 */
@DoubleBack
@KeepScreenOn
@Router(desc = "出厂出库", group = "FunctionSite", name = "LEAVE_FACTORY_SCAN")
public class LeaveFactoryActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("出厂出库");
        hideCountBar();
        switchScanFragment();
    }

    /**
     * Runs from initView after super.initView and the title setup, so the base layout exists
     * before the content fragment replaces whatever was shown.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(LeaveFactoryFragment.class));
    }
}
