/*
 * Registers a router-addressable screen with the title "辅助功能" whose only content is
 * FunctionCheckSwitchFragment.
 */
package com.brivitro.pdaunity.module.function.site.kaola.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "KAO_LA_SCAN_CHECK_SWITCH", group = "FunctionSite", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();

        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Returned as a class rather than an instance, so the base activity decides when to create
        // it.
        return FunctionCheckSwitchFragment.class;
    }

}
