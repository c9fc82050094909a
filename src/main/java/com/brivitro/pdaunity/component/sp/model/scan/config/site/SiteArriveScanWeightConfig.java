package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * Same fields and defaults as CenterArriveScanWeightConfig: every show flag starts false, and
 * destinationChecked starts true.
 */
@TinySet(spName = "ScanConfig")
public class SiteArriveScanWeightConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showCarSign = false;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showDestination = false;
    /*true:  选中*/
    /*false: 不选中*/
    public boolean destinationChecked = true;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showVolumeWeight = false;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showVolumeWeightEquals = false;
}
