/*
 * Titled host screen that shows a single FunctionCheckSwitchFragment, reached through the router
 * name AIR_SEND_SCAN_CHECK_SWITCH.
 */
package com.brivitro.pdaunity.module.function.site.airsend.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite",
        name = "AIR_SEND_SCAN_CHECK_SWITCH",
        desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    /**
     * OneFragmentActivity creates this fragment class as the screen's only content.
     */
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }

}
