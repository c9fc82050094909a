/*
 * Hosts the branch send-car check-switch fragment inside a single-fragment activity and gives it
 * its own title.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 中心局支线发车 - 功能校验开关界面
 */
@Router(group = "FunctionCenter", name = "BRANCH_SEND_CAR_CHECK_SWITCH", desc = "支线发车功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        // The title is set after super.initView() has finished the base view setup.
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Returns the fragment class rather than an instance, so the base activity creates the
        // fragment itself.
        return FunctionCheckSwitchFragment.class;
    }
}
