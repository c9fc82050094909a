/*
 * Converts a receive-scan upload-pool record into an upload request. Bill, pickup user, weight,
 * sites, class and item type are copied straight across, and the scan time is formatted by
 * DateUtils. No extension JSON is built for ordinary records; only a deleted record gets one.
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

@UnifiedUploadData(ScanType.RECEIVE_SCAN)
public class UnifiedAccetData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        rqto.sno = pool.get_id();
        rqto.code = pool.getBillCode();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.userCode = pool.getPickupUserCode();
        rqto.weight = pool.getWeight();
        rqto.linkSite = pool.getNextSiteCode();
        rqto.targetSite = pool.getDestinationSiteCode();
        rqto.pdaClass = pool.getClassesCode();
        rqto.goods = pool.getItemType();
        // An extension is created only when the upload state equals the DELETE type, and it holds
        // just customType 100; otherwise extend stays unset on the request.
        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            UnifiedExtendData n = new UnifiedExtendData();
            n.customType = 100;
            rqto.extend = JSON.toJSONString(n);
        }
        // Function type is sent as text only when the record has one; a null leaves the request
        // field unset.
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }

}
