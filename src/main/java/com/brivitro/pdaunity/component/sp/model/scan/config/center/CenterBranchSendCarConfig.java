/*
 * Three boolean settings: the first-entry prompt defaults on, the car sign choice defaults hidden,
 * and its tick defaults on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterBranchSendCarConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**显示选择车签*/
    public boolean showCarSign = false;
    /**车签打勾*/
    public boolean isCarSignChecked = true;
}
