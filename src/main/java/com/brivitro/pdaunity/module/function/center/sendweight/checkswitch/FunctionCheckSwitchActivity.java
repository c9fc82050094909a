/*
 * Screen titled 辅助功能 that hosts FunctionCheckSwitchFragment as its single fragment. The
 * send-weight scan menu opens it.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 功能校验开关
 */
@Router(group = "FunctionCenter", name = "SEND_WEIGHT_SCAN_CHECK_SWITCH", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    /**
     * Names the fragment class that this single-fragment screen shows.
     */
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }
}
