/*
 * Maps a stored TRANSFER_SEND_SCAN row to a ZTODataProtocol that describes a vehicle rather than a
 * single item. to sets the fixed header values, two-digit scan type, operator, site and time. It
 * then adds the car code, current and origin car signs, next site, batch number and car number.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 发件上车
 */
@UploadData
public class TransferSendCarData extends AbsUploadData {

    @Override
    public ScanType getScanType() {
        return ScanType.TRANSFER_SEND_SCAN;
    }

    @Override
    public ZTODataProtocol to(TUploadPool pool) {
        ZTODataProtocol protocol = new ZTODataProtocol();
        protocol.CT = "ZTO";
        protocol.VE = getVersionName();
        protocol.DE = "0";
        protocol.VT = "1";
        // Unlike the other mappings here, S is never set, so no bill or package code travels with
        // this record.
        protocol.T = String.format(Locale.CHINESE, "%02d", pool.getScanType());
        protocol.L = pool.getScanUserCode();
        protocol.W = pool.getScanSiteCode();
        protocol.D = getScanTime(pool.getScanTime());
        protocol.PL = pool.getCarCode();
        protocol.CQ = pool.getCarSign();
        protocol.YQ = pool.getOriginCarSign();
        protocol.ND = pool.getNextSiteCode();
        protocol.NU = pool.getBatchNum();
        protocol.LP = pool.getCarNum();
        return protocol;
    }
}
