/*
 * Inflates item_query for each QueryMenu and binds its icon, name and click action to the row.
 */
package com.brivitro.pdaunity.old.query.index;

import com.brivitro.pdaunity.old.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class QueryMenuHolder extends SimpleViewHolder<QueryMenu, QueryMenuAdapter> {

    public QueryMenuHolder(QueryMenuAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_query;
    }

    @Override
    public void flushView(BaseViewHolder holder, QueryMenu queryMenu) {
        holder.setImageResource(R.id.img_icon, queryMenu.icon);
        holder.setText(R.id.txt_name, queryMenu.name);

        // The listener goes on the whole row; menus built with the two-argument constructor pass
        // null here, so their rows get no click action.
        holder.getConvertView().setOnClickListener(queryMenu.click);
    }

}
