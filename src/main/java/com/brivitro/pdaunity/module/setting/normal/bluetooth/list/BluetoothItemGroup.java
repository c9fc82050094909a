/*
 * Holds a header row for the Bluetooth list, with a title and optional state text. getItemType
 * returns 0.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class BluetoothItemGroup implements MultiItemEntity {
    public String name;
    public String state;

    /**
     * Leaves the state null, so the header's state view is hidden.
     */
    public BluetoothItemGroup(String name) {
        this.name = name;
    }

    public BluetoothItemGroup(String name, String state) {
        this.name = name;
        this.state = state;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
