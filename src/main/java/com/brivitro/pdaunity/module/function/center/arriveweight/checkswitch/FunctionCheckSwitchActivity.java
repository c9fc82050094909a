/*
 * Routed single-fragment host for the arrive-and-weigh auxiliary switches: the base class shows
 * the fragment class returned by setupFragment, and initView sets the page title after the base
 * setup.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "ARRIVE_WEIGH_SWITCH", desc = "到件称重-功能校验开关")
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
