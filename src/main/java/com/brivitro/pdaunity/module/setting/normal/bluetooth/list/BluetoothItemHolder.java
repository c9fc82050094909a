/*
 * Draws a BluetoothItem row with its name, address, optional state and optional type label. Each
 * optional view has its visibility reset on every bind, so recycled rows show only the current
 * item's data.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth.list;

import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class BluetoothItemHolder extends SimpleMultiItemViewHolder<BluetoothItem, BluetoothItemAdapter> {

    public BluetoothItemHolder(BluetoothItemAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_normal_bluetooth;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, BluetoothItem item) {
        holder.setText(R.id.txt_name, item.name);
        holder.setText(R.id.txt_address, item.address);
        holder.setVisible(R.id.txt_state, TextUtils.isNotEmpty(item.state));
        if (TextUtils.isNotEmpty(item.state)) {
            holder.setText(R.id.txt_state, item.state);
        }
        // A null type hides the type label.
        holder.setVisible(R.id.txt_type, item.type != null);
        if (item.type != null) {
            // A type named 蓝牙秤 shows its label only for a device named exactly BTD401. A 蓝牙秤
            // device with any other name gets its label hidden again.
            if("蓝牙秤".equals(item.type.getName()) && !"BTD401".equals(item.name)){
                holder.setVisible(R.id.txt_type, false);
            }else{
                holder.setText(R.id.txt_type, item.type.getName());
            }
        }

    }

}
