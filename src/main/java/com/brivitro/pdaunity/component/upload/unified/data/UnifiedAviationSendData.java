/*
 * Converts an aviation-send scan record into an upload request with the bill code, class, next
 * site and weight details. It always serializes an extension that holds the freight-forwarding
 * value, the batch number and, for deletions, customType 100.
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

@UnifiedUploadData(ScanType.AVIATION_SEND)
public class UnifiedAviationSendData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();
        rqto.sno = pool.get_id();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.code = pool.getBillCode();
        extend.freightForwarding = pool.getFreightForwarding();
        rqto.pdaClass = pool.getClassesCode();
        rqto.linkSite = pool.getNextSiteCode();
        // Unlike most converters here, this one puts the batch number into the extension as
        // timeSeriesNum instead of the request's batchNum field.
        extend.timeSeriesNum = pool.getBatchNum();
        rqto.weight = pool.getWeight();
        rqto.weightSource = pool.getWeightSource();

        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            extend.customType = 100;
        }

        // Serialization comes after every extension field is set; originalWeight and functionType
        // are top-level request fields, so they can safely follow it.
        rqto.extend = JSON.toJSONString(extend);
        rqto.originalWeight = pool.getOriginalWeight();
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }

}
