/*
 * Screen for choosing send-scan items, registered as SEND_SCAN_CONFIG and carrying the
 * KeepScreenOn and DoubleBack annotations. It sets its title after base setup and hosts
 * SendConfigFragment.
 */
package com.brivitro.pdaunity.module.function.site.send.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@DoubleBack
@Router(
        name = "SEND_SCAN_CONFIG",
        group = "FunctionSite",
        desc = "选择扫描项"
)
public class SendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return SendConfigFragment.class;
    }

}
