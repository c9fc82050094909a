/*
 * Send-flow counterpart of the recycle-box switch screen. It is registered as
 * SEND_SCAN_CHECK_SWITCH, sets its title after base setup, and returns the send package's
 * FunctionCheckSwitchFragment to be shown.
 */
package com.brivitro.pdaunity.module.function.site.send.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(
        name = "SEND_SCAN_CHECK_SWITCH",
        group = "FunctionSite",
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
