/*
 * Screen titled 选择扫描项 that hosts SendWeightConfigFragment. The send-weight scan menu opens it to
 * choose which scan fields are shown.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 发件称重配置页面
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "SEND_WEIGHT_SCAN_CONFIG", desc = "选择扫描项")
public class SendWeightConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    /**
     * Names the fragment class that this single-fragment screen shows.
     */
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return SendWeightConfigFragment.class;
    }
}
