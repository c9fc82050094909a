/*
 * Five boolean settings: the weigh check, package code and car sign options start hidden, while
 * the first-entry prompt and the car sign tick start on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterArriveSendConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用称重复核*/
    public boolean showWeight = false;
    /**是否启用包裹码*/
    public boolean showPackageCode = false;
    /**是否启用车签*/
    public boolean showCarSign = false;
    /**车签打勾*/
    public boolean carSignCheck = true;
}
