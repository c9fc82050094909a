/*
 * A single-fragment screen titled for choosing scan items in the send-weigh flow.
 * OneFragmentActivity hosts the SendWeightConfigFragment that setupFragment returns.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Describe:发件称重配置界面。
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionSite", name = "SEND_WEIGHT_SCAN_CONFIG", desc = "选择扫描项")
public class SendWeightConfigActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // This fragment supplies the actual options and their saving.
        return SendWeightConfigFragment.class;
    }
}
