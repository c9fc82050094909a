/*
 * Three boolean settings: the first-entry prompt defaults on, the car sign choice defaults hidden,
 * and its tick defaults on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteBranchSendCarConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用车签选择*/
    public boolean showCarSign = false;
    /**打勾车签*/
    public boolean isCarSignChecked = true;
}
