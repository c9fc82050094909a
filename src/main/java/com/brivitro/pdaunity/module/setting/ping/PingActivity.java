/*
 * Supplies PingFragment as the single fragment of a screen that is routed under the Setting group
 * as PING, and sets the screen title after the base view setup.
 */
package com.brivitro.pdaunity.module.setting.ping;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting", name = "PING", desc = "网络测试")
public class PingActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return PingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("网络测试");
    }
}
