/*
 * Backs the Bluetooth list with two row kinds. One holder draws the group headers and the other
 * draws the device rows.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

import java.util.ArrayList;

public class BluetoothItemAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {
    public BluetoothItemAdapter() {
        // Starts with an empty list, and items are filled in later.
        super(new ArrayList<MultiItemEntity>());
    }

    @Override
    protected void getHolderClass() {
        // 注册不同类型的ViewHolder
        addHolderClass(BluetoothItemGroupHolder.class);
        addHolderClass(BluetoothItemHolder.class);
    }
}
