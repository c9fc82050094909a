/*
 * Screen that hosts the intercepted-parcel printing flow by loading PrintRejectFragment into the
 * function-scan activity, with double-back exit and screen-on flags.
 */
package com.brivitro.pdaunity.module.function.pub.print.reject;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 拦截件打单
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionPub", name = "PRINT_REJECT_SCAN", desc = "退改件打单")
public class PrintRejectActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        // The parent setup runs first, so the title and fragment are applied on top of it.
        super.initView();
        setTitle("拦截件打单");
        switchScanFragment();
    }

    /**
     * 切换到扫描fragment
     */
    public void switchScanFragment() {
        // Creates the fragment through the parent's newFragment factory and replaces the current
        // content with it.
        PrintRejectFragment scanFragment = newFragment(PrintRejectFragment.class);
        replaceFragment(scanFragment);
    }
}
