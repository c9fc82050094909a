/*
 * Hosts the center arrive scan-item selection screen, routed as ARRIVE_SCAN_CONFIG. The screen is
 * titled in initView after the parent's setup, and ArriveConfigFragment is supplied through
 * setupFragment as its content.
 */
package com.brivitro.pdaunity.module.function.center.arrive.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 中心到件 扫描项配置Activity
 */

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "ARRIVE_SCAN_CONFIG", desc = "选择扫描项")
public class ArriveConfigActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();

        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ArriveConfigFragment.class;
    }
}
