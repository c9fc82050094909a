/*
 * Holder for a group header row in the settings list: it inflates item_setting_group and writes
 * the group's name into the name view.
 */
package com.brivitro.pdaunity.base.fragment.setting;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingGroupHolder extends SimpleMultiItemViewHolder<SettingBuilder.Group, SettingAdapter> {

    public SettingGroupHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_group;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Group data) {
        // The name is the only thing bound.
        holder.setText(R.id.name, data.getName());
    }
}
