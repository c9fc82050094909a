/*
 * Hosts the center arrive check-switch settings. setupFragment gives OneFragmentActivity the
 * FunctionCheckSwitchFragment, and initView sets the title after the parent's setup has run.
 */
package com.brivitro.pdaunity.module.function.center.arrive.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 中心到件 功能校验设置Activity
 */

@Router(group = "FunctionCenter", name = "ARRIVE_SCAN_SWITCH", desc = "中心到件功能校验开关")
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
