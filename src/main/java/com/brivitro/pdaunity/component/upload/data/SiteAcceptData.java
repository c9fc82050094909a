/*
 * Maps a stored RECEIVE_SCAN row to a ZTODataProtocol. to sets the fixed header values, the
 * two-digit scan type, bill code, operator, site and scan time. It adds one scan-specific field,
 * the pickup user code in PS.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 站点收件扫描
 */
@UploadData
public class SiteAcceptData extends AbsUploadData {

    @Override
    public ScanType getScanType() {
        return ScanType.RECEIVE_SCAN;
    }

    @Override
    public ZTODataProtocol to(TUploadPool pool) {
        ZTODataProtocol protocol = new ZTODataProtocol();
        protocol.CT = "ZTO";
        protocol.VE = getVersionName();
        protocol.DE = "0";
        protocol.VT = "1";
        protocol.T = String.format(Locale.CHINESE, "%02d", pool.getScanType());
        protocol.S = pool.getBillCode();
        protocol.L = pool.getScanUserCode();
        protocol.W = pool.getScanSiteCode();
        // getScanTime is inherited and shared with the other mappings here, so D is produced the
        // same way in each of them.
        protocol.D = getScanTime(pool.getScanTime());
        protocol.PS = pool.getPickupUserCode();
        return protocol;
    }
}
