/*
 * Stores a chosen custom name and code. customCode is a boxed Integer, so it stays null until it
 * is set.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.akeyaccept;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：一键揽件模板配置
 */
@TinySet(spName = "akey_accept_config")
public class AkeyAcceptConfig {
    public String customName;
    public Integer customCode;
}
