/*
 * Binds a ConfigItem row, showing select both as the title's selected state and as the tick image:
 * ic_select when selected, ic_not_select otherwise.
 */
package com.brivitro.pdaunity.component.support.function.config;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class ConfigItemHolder extends SimpleMultiItemViewHolder<ConfigItem, ConfigAdapter> {

    public ConfigItemHolder(ConfigAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_function_config_item;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, final ConfigItem item) {
        holder.setText(R.id.txt_title, item.title);
        // Both the title state and the icon are written on every bind, for either value, so a
        // recycled row never keeps the state of the item it showed before.
        holder.getView(R.id.txt_title).setSelected(item.select);
        holder.setImageResource(R.id.img_ok, item.select ? R.drawable.ic_select : R.drawable.ic_not_select);
    }
}
