/*
 * Groups three public settings with defaults: first-entry prompt on, weigh check off, forwarder
 * code empty.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterAirSendScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用称重复核*/
    public boolean showWeight = false;
    /**是否按航司来称重复核*/
    public String forwarderCode = "";
}
