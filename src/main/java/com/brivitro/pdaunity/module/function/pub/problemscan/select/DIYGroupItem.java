/*
 * Section header row for the custom tab of the problem-reason list. refreshDiyList creates it with
 * only a name, so position keeps its default of 0.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class DIYGroupItem implements MultiItemEntity {
    public String name;
    public int position;

    public DIYGroupItem(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public DIYGroupItem(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
