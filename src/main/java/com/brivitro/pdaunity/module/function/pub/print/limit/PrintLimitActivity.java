/*
 * Routed as PRINT_LIMIT_SCAN in the FunctionPub group; after the base setup it titles itself 限发件打单
 * and shows a new PrintLimitFragment.
 */
package com.brivitro.pdaunity.module.function.pub.print.limit;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 扫描界面activity
 */
@DoubleBack
@KeepScreenOn
@Router(desc = "限发件打单", group = "FunctionPub", name = "PRINT_LIMIT_SCAN")
public class PrintLimitActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("限发件打单");
        switchScanFragment();
    }

    /**
     * Public, so it can be called again to replace the current fragment with a fresh instance.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(PrintLimitFragment.class));
    }
}
