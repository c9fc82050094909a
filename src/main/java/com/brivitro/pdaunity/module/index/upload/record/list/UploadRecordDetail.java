/*
 * A scan-detail list item whose item type, 3, routes it to the holder that UploadRecordAdapter
 * registers for that type.
 */
package com.brivitro.pdaunity.module.index.upload.record.list;

import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.AbsScanDetail;

public class UploadRecordDetail extends AbsScanDetail {

    @Override
    public int getItemType() {
        return 3;
    }
}
