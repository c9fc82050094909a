package com.brivitro.pdaunity.component.sp.model.scan.config.center;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * Unlike most siblings it has no first flag; the car sign starts hidden and ticked.
 */
@TinySet(spName = "ScanConfig")
public class CenterCreatePackageConfig {
    /**
     * true:  显示
     * false：不显示
     * 车签的显隐
     * */
    public boolean showCarSign = false;
    /**
     * true:  选中
     * false：不选中
     * 车签默认是否打勾
     * */
    public boolean carSignCheck = true;
}
