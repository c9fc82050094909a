/*
 * Binds a ConfigGroup header row: the title is always set, and the description view is shown only
 * when desc has text.
 */
package com.brivitro.pdaunity.component.support.function.config;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class ConfigGroupHolder extends SimpleMultiItemViewHolder<ConfigGroup, ConfigAdapter> {

    public ConfigGroupHolder(ConfigAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_function_config_group;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, final ConfigGroup item) {
        holder.setText(R.id.txt_title, item.title);
        // Both branches set visibility explicitly because row views are recycled, and a header
        // without a description would otherwise keep the visibility left by an earlier row.
        if (TextUtils.isEmpty(item.desc)) {
            holder.setVisible(R.id.txt_desc, false);
        } else {
            holder.setVisible(R.id.txt_desc, true);
            holder.setText(R.id.txt_desc, item.desc);
        }
    }
}
