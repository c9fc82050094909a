/*
 * Upload task row item whose type 3 routes it to UploadTaskDetailHolder in UploadTaskAdapter.
 */
package com.brivitro.pdaunity.module.index.upload.task.list;

import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.AbsScanDetail;

public class UploadTaskDetail extends AbsScanDetail {
    @Override
    public int getItemType() {
        return 3;
    }
}
