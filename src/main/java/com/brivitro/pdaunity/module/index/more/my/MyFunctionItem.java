/*
 * Plain row model for the user's own function list, holding only the FunctionIcon shown.
 */
package com.brivitro.pdaunity.module.index.more.my;

import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;

public class MyFunctionItem {
    public FunctionIcon icon;

    public MyFunctionItem() {
    }

    public MyFunctionItem(FunctionIcon icon) {
        this.icon = icon;
    }
}
