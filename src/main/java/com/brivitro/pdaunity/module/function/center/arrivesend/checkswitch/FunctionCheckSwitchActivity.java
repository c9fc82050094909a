/*
 * Routed single-fragment screen titled "辅助功能" that hosts FunctionCheckSwitchFragment.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(
        group = "FunctionCenter",
        name = "ARRIVE_SEND_SCAN_SWITCH",
        desc = "功能校验开关"
)
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    /**
     * OneFragmentActivity shows the fragment class returned here.
     */
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }
}
