/*
 * Converts an arrival-scan upload-pool record into an upload request. Top-level fields come from
 * the record, while the zone bit code, a warning flag and the deletion marker go into an extension
 * that is always serialized to JSON. The link site here is read from the last-site code, not from
 * the next-site code that the sending converters use.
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

@UnifiedUploadData(ScanType.ARRIVE_SCAN)
public class UnifiedArriveData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();

        rqto.sno = pool.get_id();
        rqto.code = pool.getBillCode();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.owner = pool.getCarSign();
        rqto.pdaClass = pool.getClassesCode();
        extend.zoneBitCode = pool.getZoneBitCode();
        rqto.linkSite = pool.getLastSiteCode();
        rqto.goods = pool.getItemType();
        // The warning flag is set only for check code "203" or "202"; any other code leaves it at
        // whatever value the extension object starts with.
        if(TextUtils.equals(pool.getCheckCode(),"203") ||
                TextUtils.equals(pool.getCheckCode(),"202")){
            extend.hasAbnormalWarning = true;
        }
        // Deletion is marked with customType 100 inside the same extension, which must happen
        // before the toJSONString call below for the marker to be sent.
        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            extend.customType = 100;
        }
        rqto.extend = JSON.toJSONString(extend);
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }
}
