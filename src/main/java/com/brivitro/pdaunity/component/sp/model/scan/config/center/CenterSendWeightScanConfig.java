package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * Only the show flags start false; carHandChecked has no matching show flag in this class, unlike
 * showCarHand in the site variant.
 */
@TinySet(spName = "ScanConfig")
public class CenterSendWeightScanConfig {
    /**
     * 第一次进入界面弹出窗口
     */
    public boolean first = true;

    /**
     * true:  显示
     * false: 不显示
     * 车签的显隐
     */
    public boolean showCarSign = false;
    /**车牌打勾*/
    public boolean carHandChecked = true;

    /**车签打勾*/
    public boolean carSignChecked = true;

    /**显示packageCode (中心包代码)相关*/
    public boolean showPackageCode = false;
    /**默认打勾packageCode (中心包代码)*/
    public boolean packageCodeChecked = true;
}
