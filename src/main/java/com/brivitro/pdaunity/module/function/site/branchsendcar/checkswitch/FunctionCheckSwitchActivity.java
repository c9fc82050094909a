/*
 * Hosts the branch-dispatch check-switch screen: the single-fragment base activity shows the
 * fragment class that setupFragment returns, and initView sets the title once the base setup has
 * run.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "BRANCH_SEND_CAR_CHECK_SWITCH", desc = "支线发车功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }
}
