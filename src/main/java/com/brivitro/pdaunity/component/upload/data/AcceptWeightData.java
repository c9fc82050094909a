/*
 * Converts a pickup-weighing record from the upload pool into a ZTODataProtocol. It uses the same
 * header and scan fields as AcceptData, except that ND is left out and an optional bill status
 * goes into CC. getScanType reports ScanType.RECEIVE_WEIGH_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.Locale;

/**
 * 揽件称重
 *
 */
@UploadData
public class AcceptWeightData extends AbsUploadData {
    @Override
    public ZTODataProtocol to(TUploadPool data) {
        ZTODataProtocol result = new ZTODataProtocol();
        //公共字段
        result.CT = "ZTO";
        result.VE = getVersionName();
        result.DE = "0";
        result.VT = "1";
        //扫描类型
        result.T = String.format(Locale.CHINESE, "%02d", data.getScanType());
        result.S = data.getBillCode();
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.D = getScanTime(data.getScanTime());
        result.WG = data.getWeight();
        result.DT = data.getDestinationSiteCode();
        result.FQ = data.getClassesCode();
        result.WT = data.getItemType();
        // CC is filled only when the bill status is non-empty, so an absent status leaves CC at
        // its initial value.
        if (!TextUtils.isEmpty(data.getBillCodeStatus())) {
            result.CC = data.getBillCodeStatus();
        }
        // DF follows the same rule, using the check code.
        if (TextUtils.isNotEmpty(data.getCheckCode())) {
            result.DF = data.getCheckCode();
        }
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.RECEIVE_WEIGH_SCAN;
    }
}
