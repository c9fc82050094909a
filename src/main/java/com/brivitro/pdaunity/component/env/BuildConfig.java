package com.brivitro.pdaunity.component.env;

/**
 * 环境模块的构建配置：与应用的 BuildConfig 一样是 release 构建，环境为生产环境
 */
public final class BuildConfig {
    public static final EnvType ENV = EnvType.PRO;
}
