/*
 * Registers a settings screen in the router group "Setting" under the name "UPLOAD". It hosts
 * UploadSettingFragment as its single fragment and sets the window title after the base view setup
 * has run.
 */
package com.brivitro.pdaunity.module.setting.upload;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting",
        name = "UPLOAD",
        desc = "上传设置")
public class UploadSettingActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UploadSettingFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("上传设置");
    }

}
