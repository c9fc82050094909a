/*
 * Three boolean settings: the first-entry prompt defaults on, the package code option defaults
 * hidden, and its tick defaults on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterSendScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用包裹码*/
    public boolean showPackageCode = false;
    /**包裹码打勾*/
    public boolean isPackageCodeCheck = true;
}
