/*
 * Lists the business-rule check types, each with a readable label, that the check manager switches
 * on to pick a checker.
 */
package com.brivitro.pdaunity.component.upload.check;

/**
 * 业务规则校验类型
 */
public enum PostCheckType {

    /**
     * 校验网点是否欠费
     */
    SITE_OWE_CHECK("网点-欠费校验"),

    /**
     * 校验用户余额是否大于保证金金额
     */
    USER_OWE_CHECK("业务员-欠费校验"),

    /**
     * 统一网点与业务员校验的入口
     */
    OWE_INFO_CHECK("网点&业务员-欠费校验"),

    ;

    String name;

    PostCheckType(String name) {
        this.name = name;
    }
}
