/*
 * Converts a truck-departure record into a ZTODataProtocol. In place of a bill code it carries
 * vehicle fields: car code, car sign, original car sign, next site, batch and car number.
 * getScanType returns ScanType.TRUCK_SEND_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 发车扫描
 *
 */
@UploadData
public class SendCarData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.TRUCK_SEND_SCAN;
    }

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
        // No bill code is read from the record, so S stays at its initial value.
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.D = getScanTime(data.getScanTime());
        // Same mapping as ArriveCarData, except that WP is not set.
        result.PL = data.getCarCode();
        result.CQ = data.getCarSign();
        result.YQ = data.getOriginCarSign();
        result.ND = data.getNextSiteCode();
        result.NU = data.getBatchNum();
        result.LP = data.getCarNum();
        return result;
    }
}
