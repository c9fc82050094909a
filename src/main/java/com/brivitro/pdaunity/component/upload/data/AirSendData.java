/*
 * Maps an air-dispatch record from the upload pool onto a ZTODataProtocol. It adds freight
 * forwarding, classes code, next site, batch and weight to the common header and scan fields. The
 * converter is tagged with ScanType.AVIATION_SEND.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 航空发件
 *
 */
@UploadData
public class AirSendData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.AVIATION_SEND;
    }

    /**
     * Copies every field without checks, so empty or null getter results go into the result
     * unchanged.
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
        result.FF = data.getFreightForwarding();
        result.FQ = data.getClassesCode();
        result.ND = data.getNextSiteCode();
        // The batch number goes into TS here, whereas ArriveCarData puts it in NU.
        result.TS = data.getBatchNum();
        result.WG = data.getWeight();
        return result;
    }
}
