/*
 * Hosts FunctionCheckSwitchFragment as the only fragment of a routed settings screen titled with
 * the assistive-function label, registered by name in the Setting group.
 */
package com.brivitro.pdaunity.module.setting.function;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "FUNCTION_CHECK_SWITCH",group = "Setting", desc = "功能校验开关")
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
