/*
 * Binds a list of plate strings to rows, each row built and filled by CarSelectHolder.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive.carselect;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class CarSelectAdapter extends SimpleQuickAdapter<String, CarSelectHolder> {

    public CarSelectAdapter() {
        super(CarSelectHolder.class);
    }
}
