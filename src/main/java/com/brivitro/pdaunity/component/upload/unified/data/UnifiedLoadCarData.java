/*
 * Converts a stored upload-pool record of a car-loading scan into a unified upload request. Tail,
 * next-site, line and vehicle details are split between the request's own fields and an extension
 * object, which is serialized to JSON. The annotation ties the class to the LOAD_CAR scan type,
 * and transform is its single entry point.
 */
package com.brivitro.pdaunity.component.upload.unified.data;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedExtendData;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.upload.unified.BaseUnifiedUpdateData;
import com.brivitro.pdaunity.component.upload.unified.annotations.UnifiedUploadData;
import com.brivitro.pdaunity.component.utils.DateUtils;

@UnifiedUploadData(ScanType.LOAD_CAR)
public class UnifiedLoadCarData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        UnifiedExtendData extendData = new UnifiedExtendData();
        // The sequence number is fixed at 0 rather than taken from the record's _id, so every
        // request built here carries the same sno.
        unifiedUploadRQTO.sno = 0L;
        // The outgoing scan type is always CAR_HAND_SCAN's type, whatever scan type the record
        // itself holds.
        unifiedUploadRQTO.scanType = ScanType.CAR_HAND_SCAN.getType();
        extendData.tailCode = tUploadPool.getTailCode();
        extendData.tailName = tUploadPool.getTailName();
        unifiedUploadRQTO.linkSite = tUploadPool.getNextSiteCode();
        // Only weight2 is filled, from the volume weight; the plain weight field stays at its
        // default.
        unifiedUploadRQTO.weight2 = tUploadPool.getVolumeWeight();
        extendData.linkSiteId = tUploadPool.getNextSiteID();
        extendData.linkSiteName = tUploadPool.getNextSiteName();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        unifiedUploadRQTO.owner = tUploadPool.getCarSign();
        // customType 1 and codeStatus "1" are constants for every record. There is no DELETE-state
        // check in this converter, so deleted records are sent with the same values.
        extendData.customType = 1;
        extendData.codeStatus = "1";
        extendData.lineId = tUploadPool.getCarLinkId();
        extendData.lineName = tUploadPool.getCarLinkName();
        extendData.originCarSign = tUploadPool.getOriginCarSign();
        extendData.surplusPosition = tUploadPool.getSurplusVolume();
        extendData.inputMode = tUploadPool.getInputMode();
        // The extension is serialized only after all its fields are set; anything assigned to
        // extendData after this point would not reach the request.
        unifiedUploadRQTO.extend = JSON.toJSONString(extendData);
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // functionType stays unset when the record has none; otherwise a value such as 3 is
            // sent as the string "3".
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
