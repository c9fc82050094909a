/*
 * Three boolean settings with defaults: the first-entry prompt is on, destination city is hidden,
 * and its tick is on once the city is shown.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class AcceptExpressWeighConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**到件城市显示*/
    public boolean showDestination = false;
    /**到件城市打勾*/
    public boolean destinationChecked = true;
}
