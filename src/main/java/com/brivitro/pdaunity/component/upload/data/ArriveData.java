/*
 * Builds the ZTODataProtocol for an arrival scan of a single bill from its upload-pool record. It
 * adds car sign, zone-bit code, previous site, classes code and item type to the common fields.
 * getScanType returns ScanType.ARRIVE_SCAN.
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
 * 到件扫描
 *
 */
@UploadData
public class ArriveData extends AbsUploadData {

    @Override
    public ZTODataProtocol to(TUploadPool data) {
        ZTODataProtocol result = new ZTODataProtocol();
        result.CT = "ZTO";
        result.VE = getVersionName();
        result.DE = "0";
        result.VT = "1";
        // Two-digit padding of the record's numeric scan type, so 3 yields "03".
        result.T = String.format(Locale.CHINESE, "%02d", data.getScanType());
        result.S = data.getBillCode();
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.D = getScanTime(data.getScanTime());
        result.CQ = data.getCarSign();
        result.QW = data.getZoneBitCode();
        result.BD = data.getLastSiteCode();
        result.FQ = data.getClassesCode();
        result.WT = data.getItemType();
        // DF is written only when TextUtils finds the check code non-empty; otherwise it stays at
        // its initial value.
        if (TextUtils.isNotEmpty(data.getCheckCode()))
            result.DF = data.getCheckCode();
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.ARRIVE_SCAN;
    }
}
