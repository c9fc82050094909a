/*
 * Routed settings screen that titles itself for upload testing and hosts UploadTestMenuFragment,
 * the class returned from setupFragment, as its only fragment.
 */
package com.brivitro.pdaunity.module.setting.devtools.upload;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description : 上传测试
 */
@Router(
        group = "Setting",
        name = "DEV_TOOLS_UPLOAD_TEST",
        desc = "上传测试")
public class UploadTestMenuActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UploadTestMenuFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView so the title is applied once the base view set-up has run.
        setTitle("上传测试");
    }
}
