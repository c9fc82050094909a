/*
 * Opens the allocation-dispatch scan screen. Its setup sets the title, hides the count bar and
 * shows an AllotDispatchFragment. Each call to switchScanFragment builds a new fragment instance
 * and replaces the current one.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 调拨发出
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "ALLOT_DISPATCH_SCAN", desc = "调拨发出")
public class AllotDispatchActivity extends FunctionScanActivity {


    @Override
    protected void initView() {
        super.initView();
        setTitle("调拨发出");
        hideCountBar();
        switchScanFragment();
    }

    /**
     * This is public, so it can also be called after setup. Each call swaps in a fresh fragment
     * and drops the state of the previous one.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(AllotDispatchFragment.class));
    }
}
