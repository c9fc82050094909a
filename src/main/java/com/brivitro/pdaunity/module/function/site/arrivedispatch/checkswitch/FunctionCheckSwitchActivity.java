/*
 * Routable auxiliary-function screen for the arrive-dispatch flow, separate from the arrive
 * package's class of the same name, that hosts this package's check-switch fragment.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "ARRIVE_DISPATCH_SCAN_SWITCH", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // This resolves to the arrivedispatch fragment, since both packages define that name.
        return FunctionCheckSwitchFragment.class;
    }
}
