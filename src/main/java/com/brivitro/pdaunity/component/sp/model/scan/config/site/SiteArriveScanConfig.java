package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * The car sign and area code start hidden; only the car sign has a tick field.
 */
@TinySet(spName = "ScanConfig")
public class SiteArriveScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showCarSign = false;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showAreaCode = false;
    /*true:  选中*/
    /*false: 不选中*/
    public boolean carSignChecked = true;
}
