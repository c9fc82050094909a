/*
 * Holds a configurable maximum picture count, which is six when built with no argument.
 */
package com.brivitro.pdaunity.component.web.pojo;

public class MaxPicture {

    public static final int DEFAULT_MAX_COUNT = 6;

    /**
     * The constructor and setter accept any int; no lower or upper bound is checked.
     */
    private int config_max_count = DEFAULT_MAX_COUNT;

    public MaxPicture() {

    }

    public MaxPicture(int maxCount) {
        this.config_max_count = maxCount;
    }

    public int getConfig_max_count() {
        return config_max_count;
    }

    public void setConfig_max_count(int config_max_count) {
        this.config_max_count = config_max_count;
    }

    @Override
    public String toString() {
        return "MaxPicture{" +
                "config_max_count=" + config_max_count +
                '}';
    }
}
