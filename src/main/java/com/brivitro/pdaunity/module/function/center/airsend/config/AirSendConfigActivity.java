/*
 * Hosts the center air-send scan-item selection screen, routed as AIR_SEND_CONFIG. The screen is
 * titled in initView after the parent's setup, and AirSendConfigFragment is supplied through
 * setupFragment as its content.
 */
package com.brivitro.pdaunity.module.function.center.airsend.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 中心发件 扫描项配置Activity
 */

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "AIR_SEND_CONFIG", desc = "选择扫描项")
public class AirSendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AirSendConfigFragment.class;
    }
}
