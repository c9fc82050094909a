/*
 * Turns one upload-pool row for this scan type into the single upload request it needs. The id,
 * bill code and scan type are copied across, and the scan time is formatted by DateUtils. The
 * extend field holds extra data as a JSON string with customType set to 1.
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

/**
 * 考拉网易云仓 1 个单号，只需要一个jo
 *
 */
@UnifiedUploadData(ScanType.KAOLA_NETEASE_SCAN)
public class UnifiedKaolaNeteaseData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool uploadPool) {
        UnifiedUploadRQTO jo = new UnifiedUploadRQTO();
        UnifiedExtendData extendData = new UnifiedExtendData();
        // Uses the pool row id as the serial number, so each request can be matched to its pool
        // row.
        jo.sno = uploadPool.get_id(); // 上传池id
        jo.code = uploadPool.getBillCode();
        jo.scanType = uploadPool.getScanType();

        extendData.customType = 1;
        jo.scanTime = DateUtils.getYmdhms(uploadPool.getScanTime());
        // The extend data is sent as a serialized JSON string, not as a nested object.
        jo.extend = JSON.toJSONString(extendData);
        return jo;
    }
}
