/*
 * Holds the Kaola site-accept scan setting in the ScanConfig TinySet store; the check defaults to
 * on.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * 考拉网点站内接受 设备扫描配置
 */
@TinySet(spName = "ScanConfig")
public class KaolaAcceptConfig {

    public boolean isDestinationCheck = true; // 目的地校验
}
