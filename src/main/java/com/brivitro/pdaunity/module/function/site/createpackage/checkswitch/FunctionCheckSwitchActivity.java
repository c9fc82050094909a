/*
 * A router-registered screen that hosts FunctionCheckSwitchFragment as its only fragment, under
 * the title "辅助功能" (auxiliary functions). CreatePackageScanActivity opens it from its action menu.
 */
package com.brivitro.pdaunity.module.function.site.createpackage.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(
        group = "FunctionSite",
        name = "CREATE_PACKAGE_SCAN_CHECK_SWITCH",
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
