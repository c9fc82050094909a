/*
 * Hosts the scan-item configuration screen: a single-fragment activity that keeps the screen on,
 * is routed by the name SMART_ARRIVE_SCAN_CONFIG, sets its title and shows
 * SmartArriveConfigFragment.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "SMART_ARRIVE_SCAN_CONFIG", desc = "选择扫描项")
public class SmartArriveConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return SmartArriveConfigFragment.class;
    }
}
