/*
 * Converts a rejection-scan record into a unified upload request. It carries the id, scan type,
 * scan time and bill code. An extension is built only for a record in DELETE upload state, so an
 * ordinary record is sent with extend left at its default.
 */
package com.brivitro.pdaunity.component.upload.unified.data;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedExtendData;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.upload.unified.BaseUnifiedUpdateData;
import com.brivitro.pdaunity.component.upload.unified.annotations.UnifiedUploadData;
import com.brivitro.pdaunity.component.utils.DateUtils;

@UnifiedUploadData(ScanType.REJECTION_SCAN)
public class UnifiedRejectionScanData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        // The extension is created lazily inside this branch. A non-DELETE record therefore never
        // gets a JSON extension, whereas the problem and receive converters always serialize one.
        if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
            UnifiedExtendData extendData = new UnifiedExtendData();
            // customType 100 is the extension's only field here.
            extendData.customType = 100;
            unifiedUploadRQTO.extend = JSON.toJSONString(extendData);
        }
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // A function type of 5, for example, would be sent as "5".
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
