/*
 * Builds the unified upload request for a truck send scan. The field layout matches
 * UnifiedMidderSendCarData: car sign, next site and batch number go on the request, while vehicle
 * code, original car sign and car count go into the JSON extension. No bill code is set. A
 * DELETE-state record adds customType 100 to the extension.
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

@UnifiedUploadData(ScanType.TRUCK_SEND_SCAN)
public class UnifiedSendTruckData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        UnifiedExtendData extendData = new UnifiedExtendData();
        // sno comes from the record's _id, and the scan type is the record's own.
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        extendData.carCode = tUploadPool.getCarCode();
        unifiedUploadRQTO.owner = tUploadPool.getCarSign();
        extendData.originCarSign = tUploadPool.getOriginCarSign();
        unifiedUploadRQTO.linkSite = tUploadPool.getNextSiteCode();
        // batchNum and linkSite are request fields; carNum and carCode go into the extension
        // instead.
        unifiedUploadRQTO.batchNum = tUploadPool.getBatchNum();
        extendData.carNum = tUploadPool.getCarNum();
        // Only the DELETE upload state changes customType; any other state keeps the default.
        if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
            extendData.customType = 100;
        }
        // The extension is serialized unconditionally after the delete check.
        unifiedUploadRQTO.extend = JSON.toJSONString(extendData);
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
