/*
 * Turns a delivery-dispatch record into a ZTODataProtocol. It adds getDispatchUserCode(),
 * getThreeCode() and the check code to the common fields. getScanType returns
 * ScanType.DISPATCH_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 派件扫描
 *
 */
@UploadData
public class DispatchData extends AbsUploadData {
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
        result.DA = data.getDispatchUserCode();
        result.FJ = data.getThreeCode();
        // Unlike in AcceptData, DF is assigned even when the check code is empty, so an empty or
        // null value is passed on as is.
        result.DF = data.getCheckCode();
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.DISPATCH_SCAN;
    }
}
