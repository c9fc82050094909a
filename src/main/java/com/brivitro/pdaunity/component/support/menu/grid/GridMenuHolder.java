/*
 * Renders one MenuItem in the item_menu_grid layout, putting its title into the title view and its
 * icon resource into the icon view.
 */
package com.brivitro.pdaunity.component.support.menu.grid;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.menu.MenuItem;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class GridMenuHolder extends SimpleViewHolder<MenuItem, GridMenuAdapter> {

    public GridMenuHolder(GridMenuAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_menu_grid;
    }

    @Override
    public void flushView(BaseViewHolder helper, MenuItem menuItem) {
        // Both views are written on every bind, so a recycled row never keeps the title or icon of
        // an earlier item.
        helper.setText(R.id.title, menuItem.title);
        helper.setImageResource(R.id.icon, menuItem.iconRes);
    }
}
