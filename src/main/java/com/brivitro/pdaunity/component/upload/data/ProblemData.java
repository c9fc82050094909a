/*
 * Builds the ZTODataProtocol for a problem-item record, adding the problem type and description to
 * the common fields and stamping a GUID. getScanType returns ScanType.PROBLEM_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;
import com.brivitro.pdaunity.component.utils.GuidCreatorTool;

import java.util.Locale;

/**
 * 问题件
 *
 */
@UploadData
public class ProblemData extends AbsUploadData {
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
        result.PE = data.getProblemType();
        result.PD = data.getProblemDesc();
        // GU comes from GuidCreatorTool at conversion time, not from the stored record, so
        // converting the same record twice calls the generator twice.
        result.GU = GuidCreatorTool.getGuid();
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.PROBLEM_SCAN;
    }
}
