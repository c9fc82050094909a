/*
 * Screen that holds the send-scan assistant-function switch fragment and sets its title after the
 * base view setup has run.
 */
package com.brivitro.pdaunity.module.function.center.send.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description: 发件扫描-功能校验开关
 * <p>
 */

@Router(name = "SEND_SCAN_CHECK_SWITCH", group = "FunctionCenter", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Returns a class, not an instance; the switch list itself is built in
        // FunctionCheckSwitchFragment.
        return FunctionCheckSwitchFragment.class;
    }
}
