/*
 * Registers a routed screen titled for auxiliary functions that hosts the Huaqiang check-switch
 * fragment. The Huaqiang accept scan menu opens it by class name.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(
        group = "FunctionSite",
        name = "HUAQIANG_ACCEPT_EXPRESS_WEIGH_SWITCH",
        desc = "功能校验开关"
)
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
