/*
 * Routable screen, registered as INDEX_UPLOAD_TASK in the Index group, that hosts
 * UploadTaskFragment as its only fragment and titles itself as the list of records not yet
 * uploaded.
 */
package com.brivitro.pdaunity.module.index.upload.task;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description: 未上传记录列表
 */
@Router(group = "Index", name = "INDEX_UPLOAD_TASK", desc = "未上传记录")
public class UploadTaskActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UploadTaskFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("未上传记录");
    }
}
