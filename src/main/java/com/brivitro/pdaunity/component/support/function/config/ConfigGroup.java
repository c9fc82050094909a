/*
 * Header row with a title and an optional description; item type 0 sets it apart from ConfigItem
 * (1) and ConfigItemSwitch (2) in the adapter.
 */
package com.brivitro.pdaunity.component.support.function.config;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ConfigGroup implements MultiItemEntity {
    public String title;
    public String desc;

    public ConfigGroup(String title) {
        this.title = title;
    }

    public ConfigGroup(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
