/*
 * Converts a recycle-box binding record into a unified upload request. The request carries the
 * record id, bill code, scan type and scan time, plus the box code in a JSON extension. No
 * upload-state check is made, so a DELETE-state record produces the same request shape as any
 * other.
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

@UnifiedUploadData(ScanType.RECYCLE_BOX_BIND)
public class UnifiedRecycleBoxBindData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        // The extension is created after the request fields and holds only loopBoxCode, taken from
        // the record's recycle-box code.
        UnifiedExtendData data = new UnifiedExtendData();
        data.loopBoxCode = tUploadPool.getRecycleBoxCode();
        // The extension is always serialized, even when the box code is null.
        unifiedUploadRQTO.extend = JSON.toJSONString(data);
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // functionType is filled only when the record provides one.
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
