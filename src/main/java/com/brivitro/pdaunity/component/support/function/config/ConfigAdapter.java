/*
 * Multi-type list adapter that registers one view-holder class for each of the three config row
 * kinds: group headers, selectable items and items that carry a switch.
 */
package com.brivitro.pdaunity.component.support.function.config;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

public class ConfigAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {

    @Override
    protected void getHolderClass() {
        addHolderClass(ConfigGroupHolder.class);
        addHolderClass(ConfigItemHolder.class);
        addHolderClass(ConfigItemSwitchHolder.class);
    }
}
