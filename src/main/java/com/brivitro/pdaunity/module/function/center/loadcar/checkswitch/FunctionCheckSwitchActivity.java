/*
 * Hosts FunctionCheckSwitchFragment as the single fragment of a one-fragment activity. The load
 * scan screen's menu opens it by route, and it sets its title after the base view setup.
 */
package com.brivitro.pdaunity.module.function.center.loadcar.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter",
        name = "LOAD_CAR_CHECK_SWITCH",
        desc = "新发车扫描功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }
}
