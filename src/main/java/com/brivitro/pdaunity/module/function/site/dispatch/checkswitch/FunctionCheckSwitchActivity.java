/*
 * Single-fragment host routed as DISPATCH_SCAN_SWITCH; it passes FunctionCheckSwitchFragment
 * through setupFragment and sets the 辅助功能 title after the base initView.
 */
package com.brivitro.pdaunity.module.function.site.dispatch.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "DISPATCH_SCAN_SWITCH", desc = "派件扫描功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }

}
