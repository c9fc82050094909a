/*
 * Binds a QueryMenu entry to the item_query layout, setting its icon and name and attaching its
 * click listener to the whole row.
 */
package com.brivitro.pdaunity.module.query.index;

import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class QueryMenuHolder extends SimpleViewHolder<QueryMenu, QueryMenuAdapter> {

    public QueryMenuHolder(QueryMenuAdapter simpleQuickAdapter) {
        super(simpleQuickAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_query;
    }

    @Override
    public void flushView(BaseViewHolder holder, QueryMenu element) {
        holder.setImageResource(R.id.img_icon, element.icon);
        holder.setText(R.id.txt_name, element.name);
        // The listener is set on every bind, so a recycled row does not keep the previous entry's
        // listener. An entry built without one passes null here.
        holder.getConvertView().setOnClickListener(element.click);
    }


}
