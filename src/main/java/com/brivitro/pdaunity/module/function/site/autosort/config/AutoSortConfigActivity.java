/*
 * Screen for picking which scan fields the auto-sort scan shows. It keeps the screen on, sets its
 * title and hosts AutoSortConfigFragment through the single-fragment base.
 */
package com.brivitro.pdaunity.module.function.site.autosort.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Other screens open this one through the router by its class-name string, so the package and
 * class name must stay matched to those strings.
 */
@DoubleBack
@KeepScreenOn
@Router(desc = "选择扫描项", group = "FunctionSite", name = "AUTO_SORT_CONFIG")
public class AutoSortConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AutoSortConfigFragment.class;
    }
}
