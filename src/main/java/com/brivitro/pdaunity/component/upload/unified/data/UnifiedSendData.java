/*
 * Converts a send-scan record into a unified upload request. The owner is chosen from the package
 * code or the car sign, and weight fields are copied only when a weight is present. A JSON
 * extension is created only when check code "203" or "202" raises the warning flag, or when the
 * record is in DELETE upload state. In every other case extend stays unset.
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
import com.brivitro.pdaunity.component.utils.TextUtils;

@UnifiedUploadData(ScanType.SEND_SCAN)
public class UnifiedSendData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        // A non-empty package code takes precedence over the car sign; only when the package code
        // is empty does the car sign become the owner.
        unifiedUploadRQTO.owner = TextUtils.isNotEmpty(tUploadPool.getPackageCode()) ? tUploadPool.getPackageCode() : tUploadPool.getCarSign();
        unifiedUploadRQTO.pdaClass = tUploadPool.getClassesCode();
        unifiedUploadRQTO.linkSite = tUploadPool.getNextSiteCode();
        // weight and weightSource are copied together and only when weight is non-empty, so an
        // empty weight also suppresses its source.
        if (!TextUtils.isEmpty(tUploadPool.getWeight())) {
            unifiedUploadRQTO.weight = tUploadPool.getWeight();
            unifiedUploadRQTO.weightSource = tUploadPool.getWeightSource();
        }
        // Example: check code "202" with DELETE state gives an extension with hasAbnormalWarning
        // true and customType 100, while "203" with a normal state gives only the warning flag.
        if (TextUtils.equals(tUploadPool.getCheckCode(), "203") || TextUtils.equals(tUploadPool.getCheckCode(), "202")) {
            UnifiedExtendData data = new UnifiedExtendData();
            data.hasAbnormalWarning = true;
            if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
                data.customType = 100;
            }
            unifiedUploadRQTO.extend = JSON.toJSONString(data);
        } else {
            if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
                UnifiedExtendData data = new UnifiedExtendData();
                data.customType = 100;
                unifiedUploadRQTO.extend = JSON.toJSONString(data);
            }
        }
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // functionType is filled only when the record has one.
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
