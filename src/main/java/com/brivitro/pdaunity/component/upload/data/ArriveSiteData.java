/*
 * Produces a batch-level arrival message. The ZTODataProtocol holds only the header, scan type,
 * batch number, operator, site and time, with no bill code. getScanType returns
 * ScanType.ARRIVE_SITE_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 到件扫描（批量模式）
 *
 */
@UploadData
public class ArriveSiteData extends AbsUploadData {
    @Override
    public ScanType getScanType() {
        return ScanType.ARRIVE_SITE_SCAN;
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
        // The batch number fills the role that S has in single-bill converters such as ArriveData;
        // S is never set here.
        result.NU = data.getBatchNum();
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.D = getScanTime(data.getScanTime());
        return result;
    }
}
