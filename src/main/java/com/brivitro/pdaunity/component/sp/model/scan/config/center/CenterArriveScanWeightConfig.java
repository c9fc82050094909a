/*
 * Six public boolean settings for arrival weighing: car sign, destination city, volume weight
 * conversion and its auto-calculation switch default to off, while the first-entry prompt and the
 * destination tick default to on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterArriveScanWeightConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用车签选择*/
    public boolean showCarSign = false;
    /**是否启用到件城市选择*/
    public boolean showDestination = false;
    /**默认打勾到件城市*/
    public boolean destinationChecked = true;
    /**启用体积重量换算*/
    public boolean showVolumeWeight = false;
    /**关闭自动计算*/
    public boolean showVolumeWeightEquals = false;
}
