/*
 * Opens the value-added service settings screen: the single-fragment base activity hosts
 * AddServiceSettingFragment, returned from setupFragment, and initView sets the screen title after
 * the base setup.
 */
package com.brivitro.pdaunity.module.setting.addservice;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 增值服务设置页面
 *
 */
@Router(desc = "增值服务设置", group = "Setting", name = "ADD_SERVICE")
public class AddServiceSettingActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AddServiceSettingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("增值服务设置");
    }

}
