/*
 * Hosts the scan-item selection screen. The router registers it as ARRIVE_SEND_CONFIG, and the
 * single-fragment base class shows ArriveSendConfigFragment, which holds all the selection logic.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "ARRIVE_SEND_CONFIG", desc = "选择扫描项")
@KeepScreenOn
@DoubleBack
public class ArriveSendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The base class builds the screen's content from this class, so changing it changes what
        // the routed screen displays.
        return ArriveSendConfigFragment.class;
    }
}
