/*
 * Converts a pooled transit scan record into a UnifiedUploadRQTO, copying the id, bill code, scan
 * type, formatted scan time and scan user. The transfer company, transfer bill code and
 * destination site name go into a UnifiedExtendData, which is serialized to JSON as the request's
 * extend string. A record in the DELETE upload state is marked with customType 100 in that extend
 * data.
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

/**
 * @describe 转件扫描
 */
@UnifiedUploadData(ScanType.TRANSIT_SCAN)
public class UnifiedTransitScanData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool uploadObject) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();

        UnifiedExtendData unifiedExtendData = new UnifiedExtendData();

        unifiedUploadRQTO.sno = uploadObject.get_id();
        unifiedUploadRQTO.code = uploadObject.getBillCode();
        unifiedUploadRQTO.scanType = uploadObject.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(uploadObject.getScanTime());
        unifiedUploadRQTO.userCode = uploadObject.getScanUserCode();
        unifiedExtendData.transferCompany = uploadObject.getTranferCompany();
        unifiedExtendData.transferCode = uploadObject.getTranferBillCode();
        unifiedExtendData.linkSiteName = uploadObject.getDestinationSiteName();

        // This must run before extend is serialized below, because extend is a string snapshot and
        // a later flag would be lost. getUploadState must be non-null, since intValue is called on
        // it.
        if (uploadObject.getUploadState().intValue() == UploadState.DELETE.getType()){
            unifiedExtendData.customType = 100;
        }

        unifiedUploadRQTO.extend = JSON.toJSONString(unifiedExtendData);

        if(uploadObject.getFunctionType() != null){
            unifiedUploadRQTO.functionType = String.valueOf(uploadObject.getFunctionType());
        }

        return unifiedUploadRQTO;
    }
}
