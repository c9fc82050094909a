/*
 * Single-fragment host, registered as CREATE_PACKAGE_SCAN_CHECK_SWITCH, that shows the
 * check-switch fragment below. It sets its own title after the inherited view setup.
 */
package com.brivitro.pdaunity.module.function.center.createpackage.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "CREATE_PACKAGE_SCAN_CHECK_SWITCH", group = "FunctionCenter", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The inherited host takes the fragment class from here.
        return FunctionCheckSwitchFragment.class;
    }

}
