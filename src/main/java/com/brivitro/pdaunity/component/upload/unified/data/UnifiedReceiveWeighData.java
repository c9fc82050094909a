/*
 * Turns a receive-weighing pool record into a unified upload request. Bill, weight, destination
 * site, class and item-type fields go on the request itself. Bill status, the abnormal-warning
 * flag and the delete marker go into a JSON extension. Each extension field is filled only when
 * its own condition holds, and the extension is serialized before the trailing weight fields are
 * copied.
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

@UnifiedUploadData(ScanType.RECEIVE_WEIGH_SCAN)
public class UnifiedReceiveWeighData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        UnifiedExtendData unifiedExtendData = new UnifiedExtendData();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        unifiedUploadRQTO.userCode = tUploadPool.getPickupUserCode();
        // The weight is copied without an empty check, unlike UnifiedSendData, which copies weight
        // only when it is non-empty.
        unifiedUploadRQTO.weight = tUploadPool.getWeight();
        unifiedUploadRQTO.targetSite = tUploadPool.getDestinationSiteCode();
        unifiedUploadRQTO.pdaClass = tUploadPool.getClassesCode();
        unifiedUploadRQTO.goods = tUploadPool.getItemType();
        // codeStatus is filled only for a non-empty bill code status; an empty status leaves the
        // extension default in place instead of sending an empty string.
        if (!TextUtils.isEmpty(tUploadPool.getBillCodeStatus())) {
            unifiedExtendData.codeStatus = tUploadPool.getBillCodeStatus();
        }
        // Only check code "203" sets the warning flag in this converter; "202" does not, unlike
        // the send-scan converters.
        if (TextUtils.equals(tUploadPool.getCheckCode(), "203")) {
            unifiedExtendData.hasAbnormalWarning = true;
        }
        // A record in DELETE state gets customType 100 in the extension.
        if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
            unifiedExtendData.customType = 100;
        }
        // weightSource and originalWeight are request fields rather than extension fields, so
        // setting them around the serialization step does not affect the JSON.
        unifiedUploadRQTO.weightSource = tUploadPool.getWeightSource();
        unifiedUploadRQTO.extend = JSON.toJSONString(unifiedExtendData);
        unifiedUploadRQTO.originalWeight = tUploadPool.getOriginalWeight();
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // A present function type is converted to its decimal string.
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
