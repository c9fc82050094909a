/*
 * Converts a detained-item record into a ZTODataProtocol that holds only the common header, padded
 * scan type, bill, operator, site and time. getScanType returns ScanType.DETAIN_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 滞留件扫描
 *
 */
@UploadData
public class DetainData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.DETAIN_SCAN;
    }

    /**
     * No extra fields and no checks: each value is copied as the record returns it, and RejectData
     * yields the same set of fields for a rejection record.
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
}
