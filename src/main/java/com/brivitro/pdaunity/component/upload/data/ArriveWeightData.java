/*
 * Converts an arrival-weighing record into a ZTODataProtocol. It sends three weight values (RW
 * from getBleWeight, WG from getWeight, VW from getVolumeWeight) plus dimensions, previous and
 * destination sites, classes code, car sign and item type. getScanType returns
 * ScanType.ARRIVE_WEIGH_SCAN.
 */
package com.brivitro.pdaunity.component.upload.data;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.base.ZTODataProtocol;
import com.brivitro.pdaunity.component.upload.base.annotations.UploadData;
import com.brivitro.pdaunity.component.upload.base.data.AbsUploadData;

import java.util.Locale;

/**
 * 到件称重
 *
 */
@UploadData
public class ArriveWeightData extends AbsUploadData {
    @Override
    public ZTODataProtocol to(TUploadPool data) {
        ZTODataProtocol result = new ZTODataProtocol();
        //公共字段
        result.CT = "ZTO";
        result.VE = getVersionName();
        result.DE = "0";
        // VT is "0" in this converter, while AcceptData and ArriveData set "1".
        result.VT = "0";
        //扫描类型
        result.T = String.format(Locale.CHINESE, "%02d", data.getScanType());
        result.S = data.getBillCode();
        result.L = data.getScanUserCode();
        result.W = data.getScanSiteCode();
        result.BD = data.getLastSiteCode();
        result.D = getScanTime(data.getScanTime());
        // The three weight getters are copied side by side, with no comparison or fallback between
        // them.
        result.RW = data.getBleWeight();
        result.WG = data.getWeight();
        result.VW = data.getVolumeWeight();
        result.LWH = data.getDimensions();
        result.DT = data.getDestinationSiteCode();
        result.FQ = data.getClassesCode();
        result.CQ = data.getCarSign();
        result.WT = data.getItemType();
        return result;
    }

    @Override
    public ScanType getScanType() {
        return ScanType.ARRIVE_WEIGH_SCAN;
    }
}
