/*
 * Hosts ArriveSendConfigFragment as the only fragment of a routed screen, keeping the screen on
 * and marked with DoubleBack.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "ARRIVE_SEND_CONFIG", desc = "选择扫描项", group = "FunctionCenter")
@KeepScreenOn
@DoubleBack
public class ArriveSendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        // The superclass setup runs first, so the title set here is not overwritten by the base
        // initialisation.
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ArriveSendConfigFragment.class;
    }
}
