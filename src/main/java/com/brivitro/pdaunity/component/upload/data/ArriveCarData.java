/*
 * Converts a truck-arrival record into a ZTODataProtocol that carries no bill code in S. In its
 * place it sends vehicle data: car code, car sign, original car sign, next site, batch, car number
 * and tail name. getScanType binds it to ScanType.UNLOAD_CAR_SACN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 到车扫描
 *
 */
@UploadData
public class ArriveCarData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.UNLOAD_CAR_SACN;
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
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.D = getScanTime(data.getScanTime());
        // Car code and car number go to two different fields, PL and LP; SendCarData uses the same
        // mapping but leaves out WP.
        result.PL = data.getCarCode();
        result.CQ = data.getCarSign();
        result.YQ = data.getOriginCarSign();
        result.ND = data.getNextSiteCode();
        result.NU = data.getBatchNum();
        result.LP = data.getCarNum();
        result.WP = data.getTailName();
        return result;
    }
}
