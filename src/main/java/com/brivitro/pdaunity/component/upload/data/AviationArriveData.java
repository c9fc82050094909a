/*
 * Builds the ZTODataProtocol for an air-arrival record and adds batch and car number to it. The
 * item is identified by its bill code or, when that is empty, by its package code. getScanType
 * returns ScanType.AVIATION_ARRIVE.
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
 * =======================================================
 * 描述  航空到件
 * =======================================================
 */
@UploadData
public class AviationArriveData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.AVIATION_ARRIVE;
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
        // Falls back to the package code when the bill code is empty. A record with no bill code
        // and package code P1 sends "P1"; a record that has a bill code sends that code and
        // ignores the package.
        result.S = TextUtils.isEmpty(data.getBillCode()) ? data.getPackageCode() : data.getBillCode();
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.D = getScanTime(data.getScanTime());
        result.TS = data.getBatchNum();
        // PL receives getCarNum() here, whereas ArriveCarData puts the car number in LP.
        result.PL = data.getCarNum();
        return result;
    }
}
