/*
 * Entry screen for site repair. After the base scan activity builds its views, it sets the title,
 * hides the count bar and shows a RepairBagFragment as its content.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.repair;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description :  网点报修页面
 */
@Router(
    name = "SITE_REPAIR_BAG",
    group = "FunctionSite",
    desc = "网点报修"
)
@DoubleBack
@KeepScreenOn
public class RepairBagActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("网点报修");
        hideCountBar();
        switchScanFragment();
    }

    /**
     * Public, so callers can put a fresh RepairBagFragment in place of whatever fragment is
     * showing now.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(RepairBagFragment.class));
    }
}
