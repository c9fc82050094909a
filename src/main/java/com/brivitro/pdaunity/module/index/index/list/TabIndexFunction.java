/*
 * A function shortcut row item of item type 1, holding an icon resource, a label, an optional
 * click listener and a more flag. FunctionStore uses that flag to keep the full-list shortcut
 * last.
 */
package com.brivitro.pdaunity.module.index.index.list;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class TabIndexFunction implements MultiItemEntity {

    public int icon;
    public String name;
    public View.OnClickListener click;
    public boolean more = false;

    public TabIndexFunction(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public TabIndexFunction(int icon, String name, boolean more) {
        this.icon = icon;
        this.name = name;
        this.more = more;
    }

    public TabIndexFunction setClick(View.OnClickListener click) {
        this.click = click;
        return this;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
