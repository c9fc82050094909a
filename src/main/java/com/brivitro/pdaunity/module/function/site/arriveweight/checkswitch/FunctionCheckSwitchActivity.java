/*
 * One-fragment activity, routed as ARRIVE_WEIGH_SWITCH, that titles itself and hosts
 * FunctionCheckSwitchFragment for the arrive-weigh check switches.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(
        group = "FunctionSite",
        name = "ARRIVE_WEIGH_SWITCH",
        desc = "到件称重-功能校验开关"
)
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Only the fragment class is returned here, not an instance.
        return FunctionCheckSwitchFragment.class;
    }
}
