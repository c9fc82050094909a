/*
 * Builds the ZTODataProtocol for a dispatch scan of one bill. It adds package code, classes code,
 * next site, car sign and check code to the common fields. getScanType returns ScanType.SEND_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 发件扫描
 *
 */
@UploadData
public class SendData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.SEND_SCAN;
    }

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
        // PN receives the package code here, whereas ContractAcceptData puts the customer id in
        // PN.
        result.PN = data.getPackageCode();
        result.FQ = data.getClassesCode();
        result.ND = data.getNextSiteCode();
        result.CQ = data.getCarSign();
        // DF is assigned unconditionally, unlike the guarded assignment in AcceptData, so an empty
        // or null check code is sent as is.
        result.DF = data.getCheckCode();
        return result;
    }
}
