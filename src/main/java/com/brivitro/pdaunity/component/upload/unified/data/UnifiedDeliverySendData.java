/*
 * Converts a recycle-delivery send scan record into an upload request with the bill code, the car
 * sign as owner, the class and the next site.
 */
package com.brivitro.pdaunity.component.upload.unified.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.upload.unified.BaseUnifiedUpdateData;
import com.brivitro.pdaunity.component.upload.unified.annotations.UnifiedUploadData;
import com.brivitro.pdaunity.component.utils.DateUtils;

@UnifiedUploadData(ScanType.RECYCLE_DELIVERY_SEND)
public class UnifiedDeliverySendData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool pool) {
        UnifiedUploadRQTO rqto = new UnifiedUploadRQTO();
        // No extension object is built at all, so there is no deletion marker and a record in any
        // upload state produces the same request.
        rqto.sno = pool.get_id();
        rqto.code = pool.getBillCode();
        rqto.scanType = pool.getScanType();
        rqto.scanTime = DateUtils.getYmdhms(pool.getScanTime());
        rqto.owner = pool.getCarSign();
        rqto.pdaClass = pool.getClassesCode();
        rqto.linkSite = pool.getNextSiteCode();

        // Function type is copied as text only when it is not null.
        if(pool.getFunctionType() != null) {
            rqto.functionType = String.valueOf(pool.getFunctionType());
        }
        return rqto;
    }

}
