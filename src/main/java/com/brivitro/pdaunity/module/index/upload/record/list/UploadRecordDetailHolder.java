/*
 * Binds UploadRecordDetail rows for UploadRecordAdapter, using only the behaviour of the base
 * holder, with the owning adapter passed through.
 */
package com.brivitro.pdaunity.module.index.upload.record.list;

import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.AbsScanDetailHodler;

public class UploadRecordDetailHolder extends AbsScanDetailHodler<UploadRecordAdapter, UploadRecordDetail> {

    public UploadRecordDetailHolder(UploadRecordAdapter adapter) {
        super(adapter);
    }
}
