/*
 * Converts a rejection record into a ZTODataProtocol that carries only the common header, padded
 * scan type, bill, operator, site and time. getScanType returns ScanType.REJECTION_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 拒收扫描
 * 与拒收记录的区别：拒收记录多加一个PS字段
 */
@UploadData
public class RejectData extends AbsUploadData {

    /**
     * Each value is copied without checks, so empty or null getter results reach the result
     * unchanged; DetainData produces the same set of fields for its own scan type.
     */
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
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.REJECTION_SCAN;
    }
}
