/*
 * Maps a signing record onto a ZTODataProtocol. It holds the common header and scan fields, plus
 * the pickup user code in PS and the customer id in PN. getScanType returns ScanType.USER_RECEIVE.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 签收[派件]
 *
 */
@UploadData
public class ContractAcceptData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.USER_RECEIVE;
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
        // PN here holds the customer id, while SendData fills the same field with the package
        // code.
        result.PS = data.getPickupUserCode();
        result.PN = data.getCustomerId();
        return result;
    }
}
