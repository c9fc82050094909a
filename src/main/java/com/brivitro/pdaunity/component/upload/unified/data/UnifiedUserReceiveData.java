/*
 * Converts a pooled user receive record into a UnifiedUploadRQTO. The bill code, scan type,
 * formatted scan time, item type and the dispatch user (as userCode) go on the request, while the
 * customer id goes into a UnifiedExtendData serialized as the extend string. As in the transit
 * converter, a record in the DELETE upload state gets customType 100 in the extend data.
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

@UnifiedUploadData(ScanType.USER_RECEIVE)
public class UnifiedUserReceiveData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool uploadObject) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();

        UnifiedExtendData unifiedExtendData = new UnifiedExtendData();

        unifiedUploadRQTO.sno = uploadObject.get_id();
        unifiedUploadRQTO.code = uploadObject.getBillCode();
        unifiedUploadRQTO.scanType = uploadObject.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(uploadObject.getScanTime());
        // The user code comes from the dispatch user, not from the scan user that the transit
        // converter uses.
        unifiedUploadRQTO.userCode = uploadObject.getDispatchUserCode();
        unifiedUploadRQTO.code = uploadObject.getBillCode();
        unifiedExtendData.customerId = uploadObject.getCustomerId();
        unifiedUploadRQTO.goods = uploadObject.getItemType();

        if(uploadObject.getUploadState().intValue()==UploadState.DELETE.getType()){
            unifiedExtendData.customType = 100;
        }

        unifiedUploadRQTO.extend = JSON.toJSONString(unifiedExtendData);

        // When functionType is null, the request's functionType is left untouched.
        if(uploadObject.getFunctionType() != null){
            unifiedUploadRQTO.functionType = String.valueOf(uploadObject.getFunctionType());
        }

        return unifiedUploadRQTO;
    }
}
