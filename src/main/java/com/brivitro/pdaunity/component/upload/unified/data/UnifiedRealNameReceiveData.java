/*
 * Converts a real-name receive record into a unified upload request. The request is sent under the
 * USER_RECEIVE scan type rather than the record's stored type. The pickup user code goes on the
 * request, and the customer id goes into a JSON extension. A record in DELETE upload state adds
 * customType 100 to that extension.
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

@UnifiedUploadData(ScanType.RECEIVE_REAL_NAME)
public class UnifiedRealNameReceiveData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        UnifiedExtendData unifiedExtendData = new UnifiedExtendData();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        // The record's own scan type is discarded here; every request from this converter reports
        // USER_RECEIVE's type.
        unifiedUploadRQTO.scanType = ScanType.USER_RECEIVE.getType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        // userCode comes from the pickup user code, which is the only user field this converter
        // copies.
        unifiedUploadRQTO.userCode = tUploadPool.getPickupUserCode();
        unifiedExtendData.customerId = tUploadPool.getCustomerId();
        // customType becomes 100 only for the DELETE state; otherwise the default is kept.
        if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
            unifiedExtendData.customType = 100;
        }
        // The extension is always serialized, even if it holds only the customer id.
        unifiedUploadRQTO.extend = JSON.toJSONString(unifiedExtendData);
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
