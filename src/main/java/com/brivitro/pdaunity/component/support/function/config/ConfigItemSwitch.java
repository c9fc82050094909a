/*
 * Selectable config row that also carries a switch. select and group work as in ConfigItem, and
 * the fragment clears select across both row types within the same group. switchCheck holds the
 * switch position and switchTip its label. Item type is 2, and setters return this for chaining.
 */
package com.brivitro.pdaunity.component.support.function.config;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ConfigItemSwitch implements MultiItemEntity {
    public String title;
    public int icon;
    public boolean select;
    public int group;
    public String switchTip;
    public boolean switchCheck;
    public OnClickListener click;

    public ConfigItemSwitch() {
    }

    public ConfigItemSwitch(String title, int group, String switchTip, boolean switchCheck) {
        this.title = title;
        this.group = group;
        this.switchTip = switchTip;
        this.switchCheck = switchCheck;
    }

    public ConfigItemSwitch setSelect(boolean select) {
        this.select = select;
        return this;
    }

    public ConfigItemSwitch setClick(OnClickListener click) {
        this.click = click;
        return this;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public interface OnClickListener {
        void onClick(ConfigItemSwitch item);
    }
}
