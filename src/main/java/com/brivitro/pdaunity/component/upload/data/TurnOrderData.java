/*
 * Maps a stored TRANSIT_SCAN row to a ZTODataProtocol. to fills the fixed header values, the
 * two-digit scan type, bill code, operator, site and scan time. It then puts the transfer company
 * and transfer bill code in TH and TB.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 经转关单扫描
 */
@UploadData
public class TurnOrderData extends AbsUploadData {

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
        protocol.D = getScanTime(pool.getScanTime());
        // TH and TB are the only fields that set this record apart from a plain bill scan built
        // the same way.
        protocol.TH = pool.getTranferCompany();
        protocol.TB = pool.getTranferBillCode();
        return protocol;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.TRANSIT_SCAN;
    }
}
