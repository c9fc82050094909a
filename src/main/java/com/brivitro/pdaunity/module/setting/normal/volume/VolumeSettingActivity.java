/*
 * Supplies VolumeSettingFragment as the single fragment of a screen that is routed under the
 * Setting group as NORMAL_VOLUME, and sets the screen title after the base view setup.
 */
package com.brivitro.pdaunity.module.setting.normal.volume;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting" ,name = "NORMAL_VOLUME",desc = "音量设置")
public class VolumeSettingActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return VolumeSettingFragment.class;
    }
    @Override
    protected void initView() {
        super.initView();
        setTitle("音量设置");
    }
}
