/*
 * Hosts the center air-send check-switch settings. setupFragment gives OneFragmentActivity the
 * FunctionCheckSwitchFragment, and initView sets the title after the parent's setup has run.
 */
package com.brivitro.pdaunity.module.function.center.airsend.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 中心发件 功能校验设置
 */

@Router(group = "FunctionCenter", name = "AIR_SEND_SCAN_CHECK_SWITCH", desc = "功能校验开关")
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
