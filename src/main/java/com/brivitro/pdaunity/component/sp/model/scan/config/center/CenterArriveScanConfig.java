/*
 * Four public boolean settings: the car sign and area code choices default to hidden, while the
 * first-entry prompt and the car sign tick default to on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "ScanConfig")
public class CenterArriveScanConfig {
    /**第一次进入界面弹出窗口*/
    public boolean first = true;
    /**是否启用车签选择*/
    public boolean showCarSign = false;
    /**是否启用区域码选择*/
    public boolean showAreaCode = false;

    /**默认打勾车签*/
    public boolean carSignChecked = true;
}
