/*
 * Three boolean settings: the first-entry prompt defaults on, while the area code and last
 * transfer site options default hidden.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterUnloadScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**区域码的显隐*/
    public boolean showAreaCode = false;
    /**上次中转的显隐*/
    public boolean showLastSite = false;
}
