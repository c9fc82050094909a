/*
 * Section title row item of item type 2, carrying only its text, such as the heading FunctionStore
 * adds.
 */
package com.brivitro.pdaunity.module.index.index.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class TabIndexTitle implements MultiItemEntity {

    public String title;

    public TabIndexTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
