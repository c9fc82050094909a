/*
 * Hosts the auxiliary check-switch screen as a single-fragment activity: setupFragment names the
 * fragment class, and initView sets the "auxiliary functions" title after the base setup.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description : 功能校验开关
 */

@Router(desc = "功能校验开关", group = "FunctionSite", name = "ARRIVE_SEND_SCAN_SWITCH")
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
