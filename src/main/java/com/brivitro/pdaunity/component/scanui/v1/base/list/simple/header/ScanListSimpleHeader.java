/*
 * Header entity for the simple list: ordered label strings plus a background colour, each set by
 * chaining, with item type 4.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ScanListSimpleHeader implements MultiItemEntity {

    List<String> data = new ArrayList<>();

    /**
     * Used whenever setBackgroundColor is never called.
     */
    public int backgroundColor = 0xFFf1f1f1;

    public ScanListSimpleHeader add(String s){
        data.add(s);
        return this;
    }

    public ScanListSimpleHeader setBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
        return this;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
