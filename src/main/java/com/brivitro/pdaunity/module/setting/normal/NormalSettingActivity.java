/*
 * Hosts NormalSettingFragment as the only fragment of a routed basic-settings screen, registered
 * by name in the Setting group, and sets the matching title.
 */
package com.brivitro.pdaunity.module.setting.normal;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "NORMAL",group = "Setting", desc = "基础设置")
public class NormalSettingActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return NormalSettingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("基础设置");
    }
}
