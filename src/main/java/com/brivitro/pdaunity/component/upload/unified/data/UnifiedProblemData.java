/*
 * Maps a problem-scan pool record to a unified upload request. The bill code, record id, scan type
 * and scan time go on the request itself, while the problem type and problem description go into a
 * JSON extension. A record in DELETE upload state also gets a customType marker inside that same
 * extension.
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

@UnifiedUploadData(ScanType.PROBLEM_SCAN)
public class UnifiedProblemData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        UnifiedExtendData extendData = new UnifiedExtendData();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        // Both problem fields are copied as they are, without any empty check; null values reach
        // the extension serializer unchanged.
        extendData.problemType = tUploadPool.getProblemType();
        extendData.problemDesc = tUploadPool.getProblemDesc();
        // For a record in DELETE state, customType is set to 100; for any other state, it keeps
        // the extension's default.
        if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
            extendData.customType = 100;
        }
        // The extension is serialized after the delete check so that customType is included in the
        // JSON.
        unifiedUploadRQTO.extend = JSON.toJSONString(extendData);
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // When the record has no function type, functionType is left unset on the request.
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
