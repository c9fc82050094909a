/*
 * Holder for a text settings row: from a SettingBuilder.Text it binds the top view, an optional
 * icon, a name, a tip text and an optional arrow.
 */
package com.brivitro.pdaunity.base.fragment.setting;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingTextHolder extends SimpleMultiItemViewHolder<SettingBuilder.Text, SettingAdapter> {

    public SettingTextHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_text;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Text data) {
        // The top view shows only for rows flagged as first.
        holder.setVisible(R.id.top, data.isFirst());
        // An icon id of 0 means no icon, so the icon view is hidden.
        holder.setVisible(R.id.icon, data.getIcon() != 0);
        holder.setImageResource(R.id.icon, data.getIcon());
        holder.setText(R.id.name, data.getName());
        holder.setText(R.id.tip, data.getTip());
        // Arrow visibility follows the row's showArrow flag.
        holder.setVisible(R.id.arrow, data.isShowArrow());
    }
}
