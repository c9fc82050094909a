/*
 * Routed single-fragment host, kept awake and marked with the double-back annotation, for choosing
 * which fields the arrive-and-weigh scan screen shows; the base class shows ScanConfigFragment and
 * initView titles the page after base setup.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@DoubleBack
@Router(group = "FunctionCenter", name = "ARRIVE_WEIGH_CONFIG", desc = "到件称重-选择扫描项")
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
