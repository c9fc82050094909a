/*
 * Converts a send-weighing record into a unified upload request. It combines the send-scan fields
 * with the weight, weight source and original weight, and chooses the owner from the car sign with
 * the package code as a fallback. Unlike UnifiedSendData, the extension is always created and
 * serialized, even when neither the warning flag nor the delete marker applies.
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

@UnifiedUploadData(ScanType.SEND_WEIGH_SCAN)
public class UnifiedSendWeightData implements BaseUnifiedUpdateData {
    @Override
    public UnifiedUploadRQTO transform(TUploadPool tUploadPool) {
        UnifiedUploadRQTO unifiedUploadRQTO = new UnifiedUploadRQTO();
        UnifiedExtendData unifiedExtendData = new UnifiedExtendData();
        unifiedUploadRQTO.sno = tUploadPool.get_id();
        unifiedUploadRQTO.scanType = tUploadPool.getScanType();
        unifiedUploadRQTO.scanTime = DateUtils.getYmdhms(tUploadPool.getScanTime());
        unifiedUploadRQTO.code = tUploadPool.getBillCode();
        unifiedUploadRQTO.pdaClass = tUploadPool.getClassesCode();
        unifiedUploadRQTO.linkSite = tUploadPool.getNextSiteCode();
        // The priority here is the reverse of UnifiedSendData: a non-empty car sign wins, and the
        // package code is used only when the car sign is empty.
        if (TextUtils.isEmpty(tUploadPool.getCarSign())) {
            unifiedUploadRQTO.owner = tUploadPool.getPackageCode();
        } else {
            unifiedUploadRQTO.owner = tUploadPool.getCarSign();
        }
        // weight is copied without an empty check, and weightSource and originalWeight follow
        // later, also unconditionally.
        unifiedUploadRQTO.weight = tUploadPool.getWeight();
        // Check code "203" or "202" sets the warning flag, as in the other send scans.
        if (TextUtils.equals(tUploadPool.getCheckCode(), "203") || TextUtils.equals(tUploadPool.getCheckCode(), "202")) {
            unifiedExtendData.hasAbnormalWarning = true;
        }
        // customType 100 is set for DELETE state, in addition to any warning flag already set
        // above.
        if (tUploadPool.getUploadState() == UploadState.DELETE.getType()) {
            unifiedExtendData.customType = 100;
        }
        unifiedUploadRQTO.weightSource = tUploadPool.getWeightSource();
        // With a normal state and a check code other than "202" or "203", this still produces a
        // serialized extension with only default values.
        unifiedUploadRQTO.extend = JSON.toJSONString(unifiedExtendData);
        unifiedUploadRQTO.originalWeight = tUploadPool.getOriginalWeight();
        //传递功能类型
        if (tUploadPool.getFunctionType() != null) {
            // functionType is left unset when the record has none.
            unifiedUploadRQTO.functionType = String.valueOf(tUploadPool.getFunctionType());
        }
        return unifiedUploadRQTO;
    }
}
