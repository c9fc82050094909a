/*
 * Converts a large-volume send scan into a unified upload request keyed by the package code
 * instead of a bill code. The owner is always the car sign. The extension follows the same rule as
 * the ordinary send scan: it is built only for check code "203" or "202", or for DELETE state.
 * Unlike that converter, weight is copied without any condition.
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

@UnifiedUploadData(ScanType.BIG_NUM_SEND_SCAN)
public class UnifiedSendPackageData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        // The request's code is the package code, so the bill code on the record is not sent at
        // all.
        unifiedUploadRQTO.code = tUploadPool.getPackageCode();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        // The owner is always the car sign here, with no package-code fallback, because the
        // package code already fills code.
        unifiedUploadRQTO.owner = tUploadPool.getCarSign();
        unifiedUploadRQTO.pdaClass = tUploadPool.getClassesCode();
        unifiedUploadRQTO.linkSite = tUploadPool.getNextSiteCode();
        // Example: check code "203" with a non-DELETE state gives hasAbnormalWarning true and no
        // customType; adding DELETE state also sets customType 100.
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
        // weight is copied even when empty, and no weightSource is set in this converter.
        unifiedUploadRQTO.weight = tUploadPool.getWeight();
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
