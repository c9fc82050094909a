/*
 * One-fragment activity, routed as ARRIVE_WEIGH_CONFIG, that titles itself for choosing scan items
 * and hosts ScanConfigFragment, which saves those choices.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * DoubleBack and KeepScreenOn are the same annotations the arrive-weigh scan and base-info screens
 * carry.
 */
@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionSite",
        name = "ARRIVE_WEIGH_CONFIG",
        desc = "到件称重-选择扫描项"
)
public class ScanConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ScanConfigFragment.class;
    }
}
