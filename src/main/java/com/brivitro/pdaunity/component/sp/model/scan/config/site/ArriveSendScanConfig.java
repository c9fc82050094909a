/*
 * Two boolean settings: the first-entry prompt defaults on and the weigh check defaults off.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class ArriveSendScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用称重复核*/
    public boolean showWeight = false;
}
