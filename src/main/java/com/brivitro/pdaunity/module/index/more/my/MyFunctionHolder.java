/*
 * Binds a MyFunctionItem with the same item_fun layout as the grid tiles, always showing the
 * delete option icon.
 */
package com.brivitro.pdaunity.module.index.more.my;

import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class MyFunctionHolder extends SimpleViewHolder<MyFunctionItem, MyFunctionAdapter> {

    public MyFunctionHolder(MyFunctionAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_fun;
    }

    @Override
    public void flushView(BaseViewHolder holder, MyFunctionItem data) {
        holder.setText(R.id.tv_title, data.icon.name);
        holder.setVisible(R.id.iv_opt_icon, true);

        holder.setImageResource(R.id.iv_opt_icon, R.drawable.ic_index_fun_del);

        // Icons with a resource id of 0 or less are skipped, which leaves the current iv_icon
        // image in place.
        if (data.icon.icon > 0) {
            holder.setImageResource(R.id.iv_icon, data.icon.icon);
        }
    }
}
