/*
 * Hosts the scan settings screen. It is a single-fragment activity that supplies
 * ScanSettingFragment as its content and sets the screen title once the base view setup has run.
 */
package com.brivitro.pdaunity.module.setting.scan;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting", name = "SCAN", desc = "扫描设置")
public class ScanSettingActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ScanSettingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("扫描设置");
    }
}
