/*
 * Two boolean settings: the first-entry prompt defaults on and the area code option defaults
 * hidden.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteUnloadScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showAreaCode = false;
}
