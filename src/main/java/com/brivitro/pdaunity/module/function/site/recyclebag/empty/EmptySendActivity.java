/*
 * Scan screen for sending empty bags: it sets the title, hides the count bar and shows an
 * EmptySendFragment as its only content.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.empty;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 空袋子发出扫描界面
 */
@DoubleBack
@KeepScreenOn
@Router(desc = "空袋子发出", group = "FunctionSite", name = "RECYCLE_BAG_EMPTY_SEND")
public class EmptySendActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("空袋子发出");
        hideCountBar();
        switchScanFragment();
    }

    /**
     * Called from initView only after super.initView and the title setup, so the base screen is
     * fully built before its content fragment is swapped in.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(EmptySendFragment.class));
    }
}
