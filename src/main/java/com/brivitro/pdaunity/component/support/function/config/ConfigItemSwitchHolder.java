/*
 * Binds a ConfigItemSwitch row: the title and tick follow select as in ConfigItemHolder, the label
 * shows switchTip, and the switch shows switchCheck and writes user toggles back into it.
 */
package com.brivitro.pdaunity.component.support.function.config;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class ConfigItemSwitchHolder extends SimpleMultiItemViewHolder<ConfigItemSwitch, ConfigAdapter> {

    public ConfigItemSwitchHolder(ConfigAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_function_config_item_switch;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, final ConfigItemSwitch item) {
        holder.setText(R.id.txt_title, item.title);
        holder.getView(R.id.txt_title).setSelected(item.select);
        holder.setImageResource(R.id.img_ok, item.select ? R.drawable.ic_select : R.drawable.ic_not_select);
        holder.setText(R.id.txt_sw, item.switchTip);
        ((Switch) holder.getView(R.id.sw)).setOnCheckedChangeListener(null);
        // The old listener is removed just above, before this setChecked. On a recycled row it
        // would otherwise fire and write this item's value into the item the row showed earlier.
        holder.setChecked(R.id.sw, item.switchCheck);
        Switch view = (Switch) holder.getView(R.id.sw);
        view.setClickable(true);
        // The new listener captures this bind's item, so a toggle only updates switchCheck on the
        // model; it neither changes select nor notifies the adapter.
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.switchCheck = isChecked;
            }
        });
    }
}
