/*
 * Holds no settings; the constructor is private, so instances come only from Builder.build, which
 * returns a new empty config on each call.
 */
package com.brivitro.android.spring;

/**
 * Spring 的配置，目前没有可设置的项
 */
public class SpringConfig {

    private SpringConfig() {
    }

    public static class Builder {
        public SpringConfig build() {
            return new SpringConfig();
        }
    }
}
