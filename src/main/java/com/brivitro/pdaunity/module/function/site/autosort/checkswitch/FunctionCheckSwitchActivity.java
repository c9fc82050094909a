/*
 * Host screen for the auto-sort check switches. It sets the page title and tells the
 * single-fragment base which fragment class to display.
 */
package com.brivitro.pdaunity.module.function.site.autosort.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(desc = "网点自动分拣功能校验开关", group = "FunctionSite", name = "AUTO_SORT_SCAN_CHECK_SWITCH")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Only the class is returned, and the base class creates the fragment from it.
        return FunctionCheckSwitchFragment.class;
    }
}
