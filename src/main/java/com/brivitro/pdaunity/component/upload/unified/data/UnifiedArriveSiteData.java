/*
 * Converts an arrive-site scan record into a minimal upload request that holds the id, scan type,
 * formatted scan time and batch number, with no bill code or site fields.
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

@UnifiedUploadData(ScanType.ARRIVE_SITE_SCAN)
public class UnifiedArriveSiteData implements BaseUnifiedUpdateData  {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        rqto.sno = pool.get_id();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.batchNum = pool.getBatchNum();

        // The extension JSON exists only for a record in the DELETE upload state, where it carries
        // customType 100; ordinary records send no extend value.
        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            UnifiedExtendData n = new UnifiedExtendData();
            n.customType = 100;
            rqto.extend = JSON.toJSONString(n);
        }
        // Function type is sent as text only when present, so a null never becomes the string
        // "null".
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }
}
