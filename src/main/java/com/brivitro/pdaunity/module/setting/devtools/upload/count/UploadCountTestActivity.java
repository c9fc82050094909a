/*
 * Developer screen for the upload-count concurrency test, reached through the router under
 * DEV_TOOLS_UPLOAD_COUNT_TEST. It hosts UploadCountTestFragment as its single fragment and sets
 * the title after the base setup.
 */
package com.brivitro.pdaunity.module.setting.devtools.upload.count;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "DEV_TOOLS_UPLOAD_COUNT_TEST", desc = "上传数并发测试", group = "Setting")
public class UploadCountTestActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UploadCountTestFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("上传数并发测试");
    }

}
