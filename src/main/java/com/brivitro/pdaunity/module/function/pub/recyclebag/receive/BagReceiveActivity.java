/*
 * Opens the bag-receive scan screen: after base setup it titles the page, hides the count bar and
 * shows a fresh BagReceiveFragment.
 */
package com.brivitro.pdaunity.module.function.pub.recyclebag.receive;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(
        name = "BAG_RECEIVE_SCAN",
        desc = "袋子接收",
        group = "FunctionPub")
public class BagReceiveActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("袋子接收");
        hideCountBar();
        switchScanFragment();
    }

    public void switchScanFragment() {
        // Each call creates a new fragment instance and replaces whatever fragment is shown.
        replaceFragment(newFragment(BagReceiveFragment.class));
    }
}
