/*
 * Function tile row of type 1, wrapping a FunctionIcon plus two display flags read by
 * FunctionItemHolder.
 */
package com.brivitro.pdaunity.module.index.more.list;

import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

/**
 * 功能条目
 */
public class FunctionItem implements MultiItemEntity {
    public FunctionIcon icon;
    /**
     * True while the grid is in edit mode, which shows the option icon.
     */
    public boolean edit;
    /**
     * In edit mode, true picks the delete icon and false picks the add icon.
     */
    public boolean del;

    public FunctionItem() {
    }

    public FunctionItem(FunctionIcon icon) {
        this.icon = icon;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
