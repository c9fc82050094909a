/*
 * Monitoring settings filled in through the nested Builder, which changes and returns a single
 * instance. CatManager reads the app key, environment, log flag and module mask from it.
 */
package com.brivitro.framework.zmas.config;

/**
 * ZMAS 配置: appKey, 环境(1 测试, 2 正式), 是否打日志, 开启的模块(位), 是否上报
 */
public class ZMASConfig {
    /** 模块位: 事件, 页面, 崩溃, 性能 */
    public static final int MODULE_EVENT = 1;
    public static final int MODULE_PAGE = 2;
    public static final int MODULE_CRASH = 4;
    public static final int MODULE_PERFORMANCE = 8;

    private String appKey;
    /**
     * Defaults to 2 when the builder never sets it.
     */
    private int environment = 2;
    private boolean enableLog;
    /**
     * All four module bits are on by default, a mask of 15.
     */
    private int modules = MODULE_EVENT | MODULE_PAGE | MODULE_CRASH | MODULE_PERFORMANCE;
    private boolean reportNetwork;

    public String getAppKey() {
        return appKey;
    }

    public int getEnvironment() {
        return environment;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public int getModules() {
        return modules;
    }

    public boolean hasModule(int module) {
        // Tests for any overlap. Example: a mask of 5 holds EVENT and CRASH, so
        // hasModule(MODULE_PAGE) is false and hasModule(MODULE_PAGE | MODULE_CRASH) is true.
        return (modules & module) != 0;
    }

    public boolean isReportNetwork() {
        return reportNetwork;
    }

    public static class Builder {
        private final ZMASConfig config = new ZMASConfig();

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder environment(int environment) {
            config.environment = environment;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            config.enableLog = enableLog;
            return this;
        }

        public Builder modules(int modules) {
            config.modules = modules;
            return this;
        }

        public Builder reportNetwork(boolean reportNetwork) {
            config.reportNetwork = reportNetwork;
            return this;
        }

        public ZMASConfig build() {
            // Returns the builder's own instance, so builder calls made after build still change
            // that config.
            return config;
        }
    }
}
