/*
 * Screen that shows the upload-record list. The base activity hosts the single fragment returned
 * by setupFragment, and initView sets the title after the base setup has run.
 */
package com.brivitro.pdaunity.module.index.upload.record;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "INDEX_UPLOAD_RECORD", group = "Index", desc = "上传记录")
public class UploadRecordActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UploadRecordFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("上传记录");
    }

}
