/*
 * Registers the DEV_TOOLS route in the Setting group. setupFragment names DevToolsFragment as the
 * fragment to host, and initView sets the title after the base setup runs.
 */
package com.brivitro.pdaunity.module.setting.devtools;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "DEV_TOOLS",
        group = "Setting",
        desc = "开发测试工具箱")
public class DevToolsActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return DevToolsFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("开发测试工具箱");
    }
}
