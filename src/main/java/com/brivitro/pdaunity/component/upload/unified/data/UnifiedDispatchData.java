/*
 * Converts a dispatch-scan record into an upload request. The bill code, scan time and dispatch
 * user stay at the top level, while the three code, warning flag, deletion marker and station
 * details go into an extension that is always serialized.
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

@UnifiedUploadData(ScanType.DISPATCH_SCAN)
public class UnifiedDispatchData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();
        rqto.sno = pool.get_id();
        rqto.code = pool.getBillCode();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.userCode = pool.getDispatchUserCode();
        extend.threeCode = pool.getThreeCode();
        // As in the arrival converter, check code "203" or "202" sets hasAbnormalWarning, and
        // other codes leave it at the extension's starting value.
        if(TextUtils.equals(pool.getCheckCode(),"203") ||
                TextUtils.equals(pool.getCheckCode(),"202")){
            extend.hasAbnormalWarning = true;
        }

        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            extend.customType = 100;
        }
        //网点信息
        extend.stationId = pool.getStationId();
        extend.stationCode = pool.getStationCode();
        extend.stationName = pool.getStationName();
        extend.comCode = pool.getComCode();

        rqto.extend = JSON.toJSONString(extend);
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }
}
