/*
 * Shows the router screen for choosing scan items. The base activity gets AcceptSendConfigFragment
 * as its single fragment from setupFragment, while initView sets the title after the base setup
 * and the class annotations add double-back and keep-screen-on.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "ACCEPT_SEND_SCAN_CONFIG", group = "FunctionSite", desc = "选择扫描项")
@DoubleBack
@KeepScreenOn
public class AcceptSendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AcceptSendConfigFragment.class;
    }
}
