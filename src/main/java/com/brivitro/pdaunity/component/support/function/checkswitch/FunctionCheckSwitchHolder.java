/*
 * Draws one switch row from its item: name, description, switch state, and a lock icon that is
 * visible only when the item cannot be toggled.
 */
package com.brivitro.pdaunity.component.support.function.checkswitch;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class FunctionCheckSwitchHolder extends SimpleViewHolder<FunctionCheckSwitchItem, FunctionCheckSwitchAdapter> {

    public FunctionCheckSwitchHolder(FunctionCheckSwitchAdapter quickAdapter) {
        super(quickAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_function_check_switch;
    }

    @Override
    public void flushView(BaseViewHolder holder, FunctionCheckSwitchItem item) {
        holder.setText(R.id.txt_name,item.name);
        holder.setText(R.id.txt_desc,item.desc);
        holder.setChecked(R.id.sw, item.check);
        // The icon tells the user why a tap on a row with enable false only shows a toast and does
        // not toggle.
        if (item.enable){
            holder.setVisible(R.id.lock, false);
        } else {
            holder.setVisible(R.id.lock, true);
        }
    }
}
