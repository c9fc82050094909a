/*
 * Entry screen for repair receive. After the base scan activity builds its views, it sets the
 * title, hides the count bar and shows a RepairReceiveFragment as its content.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description :网点维修接收页面
 */
@Router(
    name = "REPAIR_RECEIVE_SCAN",
    group = "FunctionSite",
    desc = "维修接收"
)
@DoubleBack
@KeepScreenOn
public class RepairReceiveActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("维修接收");
        hideCountBar();
        switchScanFragment();
    }

    /**
     * Public, so callers can put a fresh RepairReceiveFragment in place of whatever fragment is
     * showing now.
     */
    public void switchScanFragment() {
        replaceFragment(newFragment(RepairReceiveFragment.class));
    }
}
