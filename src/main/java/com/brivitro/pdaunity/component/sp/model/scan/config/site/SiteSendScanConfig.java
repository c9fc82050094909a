/*
 * Five boolean settings: the package code and car sign options start hidden, while their ticks and
 * the first-entry prompt start on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteSendScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用包裹码*/
    public boolean showPackageCode = false;
    /**包裹码打勾*/
    public boolean isPackageCodeChecked = true;
    /**显示车签*/
    public boolean showCarSign = false;
    /**车签打勾*/
    public boolean isCarSignChecked = true;
}
