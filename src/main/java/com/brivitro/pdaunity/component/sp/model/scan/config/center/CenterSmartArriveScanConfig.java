/*
 * Two boolean settings: the first-entry prompt defaults to on and the weight option defaults to
 * hidden.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterSmartArriveScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /*true:  显示*/
    /*false: 不显示*/
    public boolean showWeight = false;
}
