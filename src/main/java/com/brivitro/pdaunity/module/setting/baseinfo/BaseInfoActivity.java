/*
 * Opens the base data management screen: the single-fragment base activity hosts BaseInfoFragment,
 * returned from setupFragment, and initView sets the title after the base setup.
 */
package com.brivitro.pdaunity.module.setting.baseinfo;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 基础资料管理
 */
@Router(desc = "基础资料管理", group = "Setting", name = "BASE_INFO")
public class BaseInfoActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return BaseInfoFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("基础资料管理");
    }
}
