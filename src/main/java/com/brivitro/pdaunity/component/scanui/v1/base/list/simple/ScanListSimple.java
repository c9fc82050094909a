/*
 * Row entity that holds label strings appended in order by chained add calls. ScanListSimpleHolder
 * shows the first four, and the item type is 5.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.simple;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ScanListSimple implements MultiItemEntity {

    List<String> data = new ArrayList<>();

    public ScanListSimple add(String s){
        data.add(s);
        return this;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
