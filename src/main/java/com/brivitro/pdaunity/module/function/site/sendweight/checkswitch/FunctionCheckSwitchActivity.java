/*
 * A single-fragment screen titled for the assist switches; OneFragmentActivity hosts whatever
 * fragment class setupFragment returns.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Describe: 功能校验开关
 */
@Router(group = "FunctionSite", name = "SEND_WEIGHT_SCAN_CHECK_SWITCH", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Changing this class changes which switch list the screen hosts.
        return FunctionCheckSwitchFragment.class;
    }
}
