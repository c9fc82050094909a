/*
 * Marker list entity with no data. Its only behaviour is returning item type 10.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.empty;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanListEmpty implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 10;
    }
}
