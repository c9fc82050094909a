/*
 * Binds UploadTaskDetail rows for UploadTaskAdapter; it declares no overrides, so all binding
 * comes from the generic scan detail holder base.
 */
package com.brivitro.pdaunity.module.index.upload.task.list;

import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.AbsScanDetailHodler;

public class UploadTaskDetailHolder extends AbsScanDetailHodler<UploadTaskAdapter, UploadTaskDetail> {


    public UploadTaskDetailHolder(UploadTaskAdapter uploadTaskAdapter) {
        super(uploadTaskAdapter);
    }

}
