package com.brivitro.pdaunity.component.env;

/**
 * EnvConfig switches on these constants. A new constant falls into its default (false) branches.
 */
public enum EnvType {
    DEV,  // 开发环境
    FAT,  // 集成环境
    UAT,  // 集成测试环境
    PRO   // 生产环境
}
