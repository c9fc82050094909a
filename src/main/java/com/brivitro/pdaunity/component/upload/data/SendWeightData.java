/*
 * Turns a stored TUploadPool row for a SEND_WEIGH_SCAN into a ZTODataProtocol for upload. to fills
 * the same fixed CT, VE, DE and VT values as the other upload data classes. It then copies the
 * bill, operator, site, time, package, routing, weight and check fields from the row.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 落地称重
 */
@UploadData
public class SendWeightData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.SEND_WEIGH_SCAN;
    }

    @Override
    public ZTODataProtocol to(TUploadPool pool) {
        ZTODataProtocol protocol = new ZTODataProtocol();
        protocol.CT = "ZTO";
        protocol.VE = getVersionName();
        protocol.DE = "0";
        protocol.VT = "1";
        // The row's own scan type is zero-padded to two digits, so a type of 5 is sent as "05"; a
        // value of 100 or more keeps all its digits.
        protocol.T = String.format(Locale.CHINESE, "%02d", pool.getScanType());
        protocol.S = pool.getBillCode();
        protocol.L = pool.getScanUserCode();
        protocol.W = pool.getScanSiteCode();
        protocol.D = getScanTime(pool.getScanTime());
        protocol.PN = pool.getPackageCode();
        protocol.FQ = pool.getClassesCode();
        protocol.ND = pool.getNextSiteCode();
        protocol.CQ = pool.getCarSign();
        protocol.WG = pool.getWeight();
        protocol.DF = pool.getCheckCode();
        return protocol;
    }
}
