/*
 * Groups three settings with defaults: the first-entry prompt is on, the weigh check is off and
 * the forwarder code is empty.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteAirSendScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用称重复核*/
    public boolean showWeight = false;
    /**是否按航司来称重复核*/
    public String forwarderCode = "";
}
