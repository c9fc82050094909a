/*
 * Shows the screen for choosing scan items, titled accordingly, and hosts
 * AcceptExpressWeighConfigFragment, which holds the item list and the confirm logic.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(desc = "收件称重-选择扫描项",
        group = "FunctionSite",
        name = "ACCEPT_EXPRESS_WEIGH_CONFIG")
public class AcceptExpressWeighConfigActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The fragment's onConfirm calls finish() on this activity, so closing after confirm is
        // driven from there.
        return AcceptExpressWeighConfigFragment.class;
    }
}
