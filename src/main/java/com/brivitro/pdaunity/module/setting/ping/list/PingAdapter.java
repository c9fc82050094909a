/*
 * Multi-type list adapter for the ping screen; it registers the holder classes that render the
 * group headers and the result rows.
 */
package com.brivitro.pdaunity.module.setting.ping.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

public class PingAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {

    @Override
    protected void getHolderClass() {
        addHolderClass(PingGroupHolder.class);
        addHolderClass(PingResultHolder.class);
    }
}
