/*
 * Converts a car-hand scan record into an upload request that binds a car sign, sent as owner, to
 * a tail and a next site. The tail, site, sort and input-mode details are packed into an extension
 * that is always serialized.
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

@UnifiedUploadData(ScanType.CAR_HAND_SCAN)
public class UnifiedBindCarSignAndTailData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();
        rqto.sno = pool.get_id();
        rqto.scanType = pool.getScanType();

        extend.tailCode = pool.getTailCode();
        extend.tailName = pool.getTailName();
        rqto.linkSite = pool.getNextSiteCode();

        extend.linkSiteId = pool.getNextSiteID();
        extend.linkSiteName = pool.getNextSiteName();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.owner = pool.getCarSign();
        // customType is fixed at 1 and there is no upload-state check, so a deleted record is sent
        // with the same value as any other.
        extend.customType = 1;
        //扫描码的状态默认都为正常
        extend.codeStatus = "0";
        //添加分拣线、分拣口
        extend.sortLine = pool.getSortLine();
        extend.sortPort = pool.getSortCode();
        //添加录入方式
        extend.inputMode = pool.getInputMode();
        rqto.extend = JSON.toJSONString(extend);
        // As in the other converters, a null function type leaves the request field unset instead
        // of sending the text "null".
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }

}
