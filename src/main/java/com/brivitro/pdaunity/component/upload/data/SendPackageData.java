/*
 * Builds the upload record for a large-package send scan. getScanType ties the class to
 * BIG_NUM_SEND_SCAN. to copies one TUploadPool row into a new ZTODataProtocol: fixed header
 * values, the send-scan type code, the package code, operator, site and time, and the routing,
 * weight and check fields.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

@UploadData
public class SendPackageData extends AbsUploadData {

    @Override
    public ScanType getScanType() {
        return ScanType.BIG_NUM_SEND_SCAN;
    }

    @Override
    public ZTODataProtocol to(TUploadPool pool) {
        ZTODataProtocol protocol = new ZTODataProtocol();
        protocol.CT = "ZTO";
        protocol.VE = getVersionName();
        protocol.DE = "0";
        protocol.VT = "1";
        // uploaded as an ordinary send scan
        protocol.T = String.format(Locale.CHINESE, "%02d", ScanType.SEND_SCAN.getType());
        // The package code goes into both S and PN, so S carries no bill code for this scan type.
        protocol.S = pool.getPackageCode();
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
