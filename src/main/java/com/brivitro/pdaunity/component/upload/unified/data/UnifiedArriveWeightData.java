/*
 * Converts an arrival-weighing scan record into an upload request that carries weights, dimensions
 * and routing. It always serializes an extension that holds the last-site name and, for deletions,
 * customType 100.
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

@UnifiedUploadData(ScanType.ARRIVE_WEIGH_SCAN)
public class UnifiedArriveWeightData implements BaseUnifiedUpdateData {

    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        UnifiedExtendData extend = new UnifiedExtendData();
        rqto.sno = pool.get_id();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.code = pool.getBillCode();
        rqto.linkSite = pool.getLastSiteCode();
        // The request weight comes from getBleWeight rather than getWeight, with the volume weight
        // going into weight2 and the record's dimensions into lwh; originalWeight and weightSource
        // are copied separately further down.
        rqto.weight = pool.getBleWeight();
        rqto.weight2 = pool.getVolumeWeight();
        rqto.lwh = pool.getDimensions();
        rqto.targetSite = pool.getDestinationSiteCode();
        rqto.pdaClass = pool.getClassesCode();
        rqto.goods = pool.getItemType();
        rqto.owner = pool.getCarSign();
        extend.linkSiteName = pool.getLastSiteName();

        // This must run before the extension is serialized below, because a field set after
        // toJSONString would not reach the request.
        if(pool.getUploadState() == UploadState.DELETE.getType()) {
            extend.customType = 100;
        }

        rqto.weightSource = pool.getWeightSource();
        rqto.extend = JSON.toJSONString(extend);
        rqto.originalWeight = pool.getOriginalWeight();
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }

}
