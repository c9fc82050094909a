/*
 * Single-fragment host for choosing which scan items the auto-sort screen shows.
 * AutoSortConfigFragment does the work and finishes this activity on a valid confirm.
 */
package com.brivitro.pdaunity.module.function.center.autosort.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * @desc 中心自动分拣功能选择扫描页面选择项
 */
@DoubleBack
@KeepScreenOn
@Router(
        name = "AUTO_SORT_CONFIG",
        desc = "选择扫描项",
        group = "FunctionCenter"
)
public class AutoSortConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The content fragment is returned as a class for the base activity.
        return AutoSortConfigFragment.class;
    }
}
