/*
 * Builds the upload request for an unload-car scan from one stored upload-pool record, and the
 * runtime annotation ties this converter to that scan type. Car details go into an extension
 * object that is always serialized to JSON, even when none of its fields were filled.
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

@UnifiedUploadData(ScanType.UNLOAD_CAR_SACN)
public class UnfiedUnloadCarScanData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();
        rqto.sno = pool.get_id();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.owner = pool.getCarSign();
        rqto.linkSite = pool.getNextSiteCode();
        rqto.batchNum = pool.getBatchNum();
        extend.carCode = pool.getCarCode();
        extend.originCarSign = pool.getOriginCarSign();
        extend.carNum = pool.getCarNum();
        extend.tailName = pool.getTailName();
        // A record whose upload state equals the DELETE type gets customType 100 in the same
        // extension, so one request shape carries the deletion; any other state leaves customType
        // untouched.
        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            extend.customType = 100;
        }
        rqto.extend = JSON.toJSONString(extend);
        // The null check keeps String.valueOf from turning a missing function type into the text
        // "null".
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }

}
