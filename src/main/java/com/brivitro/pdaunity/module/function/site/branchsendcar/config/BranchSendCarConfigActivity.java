/*
 * Opens the scan-item configuration screen for branch dispatch by hosting the config fragment in
 * the single-fragment base activity.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite",
        name = "BRANCH_SEND_CAR_CONFIG",
        desc = "选择扫描项")
public class BranchSendCarConfigActivity extends OneFragmentActivity {

    @Override protected void initView() {
        super.initView();
        // The title matches the router desc, so the heading and the route description show the
        // same label.
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return BranchSendCarConfigFragment.class;
    }
}
