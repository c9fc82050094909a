/*
 * Registers a routable screen in the FunctionSite group that hosts one fragment and titles it as
 * the auxiliary-function page for the arrive scan's check switches.
 */
package com.brivitro.pdaunity.module.function.site.arrive.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "ARRIVE_SCAN_SWITCH", desc = "网点到件功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The base activity shows this fragment class as its only content.
        return FunctionCheckSwitchFragment.class;
    }
}
