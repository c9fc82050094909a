/*
 * Draws a BluetoothItemGroup header with the item_normal_bluetooth_group layout. The name is
 * always set, and the state view appears only when the state text is not empty.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth.list;

import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class BluetoothItemGroupHolder extends SimpleMultiItemViewHolder<BluetoothItemGroup, BluetoothItemAdapter> {
    public BluetoothItemGroupHolder(BluetoothItemAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_normal_bluetooth_group;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, BluetoothItemGroup item) {
        holder.setText(R.id.name, item.name);
        // Sets visibility on every bind, so a reused view does not keep the previous header's
        // state. Text is written only when a state exists.
        holder.setVisible(R.id.state, TextUtils.isNotEmpty(item.state));
        if (TextUtils.isNotEmpty(item.state)) {
            holder.setText(R.id.state, item.state);
        }
    }
}
