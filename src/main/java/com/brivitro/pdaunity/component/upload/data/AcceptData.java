/*
 * Turns a stored upload-pool record of a pickup scan into a ZTODataProtocol. It fills fixed header
 * values and the padded scan type, then copies the record's bill, operator, site, time, weight,
 * routing, classes code and item type. getScanType ties the converter to ScanType.RECEIVE_SCAN.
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
 * 揽收扫描
 *
 */
@UploadData
public class AcceptData extends AbsUploadData {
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
        result.WG = data.getWeight();
        result.ND = data.getNextSiteCode();
        result.DT = data.getDestinationSiteCode();
        result.FQ = data.getClassesCode();
        result.WT = data.getItemType();
        // DF is set only for a non-empty check code; otherwise it keeps its initial value.
        if (TextUtils.isNotEmpty(data.getCheckCode()))
            result.DF = data.getCheckCode();
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.RECEIVE_SCAN;
    }
}
