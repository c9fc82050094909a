/*
 * Four boolean settings: car sign and package code choices default to off, while the first-entry
 * prompt and the auto-print tick default to on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteAutoSortConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用车签选择*/
    public boolean showCarSign = false;
    /**是否启用包裹码*/
    public boolean showPackageCode = false;
    /**自动打印包裹码默认打勾*/
    public boolean autoPackageCode = true;
}
