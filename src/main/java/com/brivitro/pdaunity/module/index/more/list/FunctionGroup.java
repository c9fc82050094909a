/*
 * Group title row for the function grid; it reports item type 0, and FunctionView gives it a full
 * row.
 */
package com.brivitro.pdaunity.module.index.more.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

/**
 * @Description 功能分组条目
 */
public class FunctionGroup implements MultiItemEntity {
    public String title;

    public FunctionGroup(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
