/*
 * Produces the smallest request in this package: record id, bill code, scan type, scan time and an
 * optional function type. No extension object is built, so extend keeps its default, and the
 * upload state is not examined.
 */
package com.brivitro.pdaunity.component.upload.unified.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.upload.unified.BaseUnifiedUpdateData;
import com.brivitro.pdaunity.component.upload.unified.annotations.UnifiedUploadData;
import com.brivitro.pdaunity.component.utils.DateUtils;

@UnifiedUploadData(ScanType.REJECT_RECORD)
public class UnifiedRejectData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        // Every field is copied directly from the record; no values are derived.
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // When the function type is absent, the request simply has no functionType.
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
