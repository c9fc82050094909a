/*
 * Selectable config row. select holds its on/off state, group links it to the rows the fragment
 * deselects when one of them is clicked, and click is an optional callback run after that. Setters
 * return this for chaining in the builder; item type is 1.
 */
package com.brivitro.pdaunity.component.support.function.config;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ConfigItem implements MultiItemEntity {
    public String title;
    public int icon;
    public int group;
    public boolean select;
    public OnClickListener click;

    public ConfigItem() {
    }

    public ConfigItem(String title) {
        this.title = title;
    }

    public ConfigItem(String title, int group) {
        this.title = title;
        this.group = group;
    }

    public ConfigItem setSelect(boolean select) {
        this.select = select;
        return this;
    }

    public ConfigItem setClick(OnClickListener click) {
        this.click = click;
        return this;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public interface OnClickListener {
        void onClick(ConfigItem item);
    }
}
