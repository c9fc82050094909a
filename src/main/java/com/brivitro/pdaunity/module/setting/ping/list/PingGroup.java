/*
 * Header row naming a result group; item type 0 separates it from result rows, which use 1.
 */
package com.brivitro.pdaunity.module.setting.ping.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class PingGroup implements MultiItemEntity {
    public String name;
    public PingGroup(String name) {
        this.name = name;
    }
    @Override
    public int getItemType() {
        return 0;
    }
}
