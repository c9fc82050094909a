/*
 * Hosts the arrive-dispatch scan settings screen as a single-fragment activity: the base class
 * shows the fragment class returned by setupFragment, and initView sets the "select scan items"
 * title after the base setup.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description : 到派功能设置
 */
@Router(desc = "网点到派选择扫描项", group = "FunctionSite", name = "ARRIVE_DISPATCH_CONFIG")
@DoubleBack
@KeepScreenOn
public class ArriveDispatchConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // A class rather than an instance is returned, so creating the fragment is left to
        // OneFragmentActivity.
        return ArriveDispatchConfigFragment.class;
    }
}
