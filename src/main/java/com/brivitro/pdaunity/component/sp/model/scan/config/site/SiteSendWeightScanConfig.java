/*
 * Six boolean settings for weighed sending: the car sign, package code and license plate options
 * start hidden, while the first-entry prompt and the car sign and package code ticks start on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class SiteSendWeightScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**显示车签相关*/
    public boolean showCarSign = false;
    /**默认打勾车签*/
    public boolean carSignChecked = true;

    /**显示packageCode (中心包代码)相关*/
    public boolean showPackageCode = false;
    /**默认打勾packageCode (中心包代码)*/
    public boolean packageCodeChecked = true;

    /**显示车牌相关*/
    public boolean showCarHand = false;
}
