/*
 * Holder for a settings row with a switch: from a SettingBuilder.Switch it binds the top view's
 * visibility, an optional icon, the name and the switch's checked state.
 */
package com.brivitro.pdaunity.base.fragment.setting;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingSwitchHolder extends SimpleMultiItemViewHolder<SettingBuilder.Switch, SettingAdapter> {

    public SettingSwitchHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_switch;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Switch data) {
        holder.setVisible(R.id.top, data.isFirst());
        // An icon id of 0 hides the icon view; the next line still sets the image resource either
        // way.
        holder.setVisible(R.id.icon, data.getIcon() != 0);
        holder.setImageResource(R.id.icon, data.getIcon());
        holder.setText(R.id.name, data.getName());
        // Only the checked state is set; this holder attaches no change listener.
        holder.setChecked(R.id.item_switch, data.isCheck());
    }
}
