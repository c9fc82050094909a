/*
 * Converts a pooled upload record of the smart arrive scan type, which the annotation ties to this
 * class, into a UnifiedUploadRQTO. It copies the id, bill code, formatted scan time, scan type,
 * class code, item type and the three weight fields. Unlike the transit and receive converters, it
 * sets no user code and fills no extend fields, so extend carries an unpopulated
 * UnifiedExtendData.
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

@UnifiedUploadData(ScanType.SMART_ARRIVE_SCAN)
public class UnifiedSmartScanData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool uploadObject) {

        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();

        UnifiedExtendData unifiedExtendData = new UnifiedExtendData();

        unifiedUploadRQTO.sno = uploadObject.get_id();
        unifiedUploadRQTO.code = uploadObject.getBillCode();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(uploadObject.getScanTime());
        unifiedUploadRQTO.scanType = uploadObject.getScanType();
        unifiedUploadRQTO.pdaClass = uploadObject.getClassesCode();
        unifiedUploadRQTO.goods = uploadObject.getItemType();
        unifiedUploadRQTO.weight = uploadObject.getWeight();
        unifiedUploadRQTO.weightSource = uploadObject.getWeightSource();
        // extend is the JSON text of an extend object that nothing here assigns, so any later
        // change to that object would not reach the request.
        unifiedUploadRQTO.extend = JSON.toJSONString(unifiedExtendData);
        unifiedUploadRQTO.originalWeight = uploadObject.getOriginalWeight();

        if(uploadObject.getFunctionType() != null){
            unifiedUploadRQTO.functionType = String.valueOf(uploadObject.getFunctionType());
        }

        return unifiedUploadRQTO;
    }
}
