/*
 * Converts a car-link scan record into an upload request, putting the car, tail, remaining-space,
 * route line and input-mode details into an extension that is always serialized. The extension's
 * customType comes from the record's transform send type rather than from the deletion check used
 * elsewhere.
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
 * 干支线扫描
 */
@UnifiedUploadData(ScanType.CAR_LINK_SCAN)
public class UnifiedCarLinkScanData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();
        rqto.sno = pool.get_id();
        rqto.scanType = pool.getScanType();
        rqto.owner = pool.getCarSign();
        // extend.carCode is filled from getCarNum here, whereas the unload-car converter fills
        // carCode from getCarCode and carNum from getCarNum.
        extend.carCode = pool.getCarNum();
        extend.tailCode = pool.getTailCode();
        extend.tailName = pool.getTailName();
        rqto.batchNum = pool.getBatchNum();
        extend.surplusPosition = pool.getSurplusVolume();
        extend.originCarSign= pool.getOriginCarSign();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.linkSite = pool.getNextSiteCode();
        extend.linkSiteId = pool.getNextSiteID();
        extend.linkSiteName = pool.getNextSiteName();
        extend.lineId=pool.getCarLinkId();
        extend.lineName=pool.getCarLinkName();
        // parseInt needs the send type to be a decimal integer string, so "2" gives 2; a null,
        // empty or non-numeric value throws NumberFormatException and no request is returned for
        // that record.
        extend.customType = Integer.parseInt(pool.getTransformSendType());
        //添加录入方式
        extend.inputMode = pool.getInputMode();

        rqto.extend = JSON.toJSONString(extend);
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }
}
