/*
 * Adapter for FunctionCheckSwitchItem rows; it passes the holder class so the base adapter can
 * create each row.
 */
package com.brivitro.pdaunity.component.support.function.checkswitch;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class FunctionCheckSwitchAdapter extends SimpleQuickAdapter<FunctionCheckSwitchItem, FunctionCheckSwitchHolder> {

    public FunctionCheckSwitchAdapter() {
        super(FunctionCheckSwitchHolder.class);
    }

}
