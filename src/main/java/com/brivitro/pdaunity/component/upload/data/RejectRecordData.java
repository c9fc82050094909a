/*
 * Maps a rejection-record entry from the upload pool onto a ZTODataProtocol, adding the pickup
 * user code in PS to the common fields. getScanType returns ScanType.REJECT_RECORD.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 拒收记录
 *
 */
@UploadData
public class RejectRecordData extends AbsUploadData {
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
        // ContractAcceptData fills PS from the same getter.
        result.PS = data.getPickupUserCode();
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.REJECT_RECORD;
    }
}
