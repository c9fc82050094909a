/*
 * Screen that hosts the send-scan display config fragment, where the user picks which scan items
 * are shown.
 */
package com.brivitro.pdaunity.module.function.center.send.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description:包裹扫描显示配置
 */

@DoubleBack
@KeepScreenOn
@Router(name = "SEND_SCAN_CONFIG", group = "FunctionCenter", desc = "选择扫描项")
public class SendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // Returns a class, not an instance; SendConfigFragment supplies the config items and the
        // confirm handling.
        return SendConfigFragment.class;
    }
}
