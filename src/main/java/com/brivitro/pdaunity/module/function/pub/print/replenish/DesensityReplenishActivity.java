/*
 * Router-registered activity for the replenish screen. initView runs the base setup, sets the
 * title, then places a new DesensityReplenishFragment.
 */
package com.brivitro.pdaunity.module.function.pub.print.replenish;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionPub", name = "DESENSITY_REPLENISH_SCAN", desc = "脱敏单补录")
@KeepScreenOn()
@DoubleBack()
public class DesensityReplenishActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("脱敏单补录");
        switchScanFragment();
    }

    /**
     * Each call builds a fresh fragment and replaces whatever fragment is shown.
     */
    public void switchScanFragment() {
        DesensityReplenishFragment scanFragment = newFragment(DesensityReplenishFragment.class);
        replaceFragment(scanFragment);
    }
}
