/*
 * Binds a FunctionItem tile in the item_fun layout, showing its name and icon and, in edit mode,
 * extra decoration.
 */
package com.brivitro.pdaunity.module.index.more.list;

import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

/**
 * @Description 功能条目
 */
public class FunctionItemHolder extends SimpleMultiItemViewHolder<FunctionItem, FunctionAdapter> {

    public FunctionItemHolder(FunctionAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_fun;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, FunctionItem data) {
        holder.setText(R.id.tv_title, data.icon.name);
        // The option icon is shown only in edit mode, and its image is chosen below from del.
        holder.setVisible(R.id.iv_opt_icon, data.edit);

        if (data.edit) {
            if (data.del) {
                holder.setImageResource(R.id.iv_opt_icon, R.drawable.ic_index_fun_del);
            } else {
                holder.setImageResource(R.id.iv_opt_icon, R.drawable.ic_index_fun_add);
            }

            // Edit mode gives the tile a light grey background and normal mode a white one; both
            // branches set it, so a recycled view never keeps the other mode's colour.
            holder.setBackgroundColor(R.id.content, 0xffefefef);
        } else {
            holder.setBackgroundColor(R.id.content, 0xffffffff);
        }

        // A resource id of 0 or less means no icon, so the existing iv_icon image is left as it
        // is.
        if (data.icon.icon > 0) {
            holder.setImageResource(R.id.iv_icon, data.icon.icon);
        }
    }
}
