/*
 * Adapter over a list of SettingBuilder.Item rows; it registers the holder classes that draw
 * margin, group, text and switch rows.
 */
package com.brivitro.pdaunity.base.fragment.setting;

import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

import java.util.List;

public class SettingAdapter extends SimpleQuickMultiItemAdapter<SettingBuilder.Item> {

    public SettingAdapter(List<SettingBuilder.Item> data) {
        super(data);
    }

    @Override
    protected void getHolderClass() {
        // Each holder binds one SettingBuilder item type, the one named by its generic parameter.
        addHolderClass(SettingMarginHolder.class);
        addHolderClass(SettingGroupHolder.class);
        addHolderClass(SettingTextHolder.class);
        addHolderClass(SettingSwitchHolder.class);
    }
}
