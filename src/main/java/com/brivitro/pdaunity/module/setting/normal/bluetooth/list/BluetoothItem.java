/*
 * Holds the data for one device row in the Bluetooth list. getItemType returns 1, which sets it
 * apart from the group headers, whose type is 0. Every convenience constructor passes through the
 * six-argument one and leaves unset fields null. BluetoothItemHolder hides the state and type
 * labels when those fields are null.
 */
package com.brivitro.pdaunity.module.setting.normal.bluetooth.list;

import android.bluetooth.BluetoothDevice;

import com.brivitro.pdaunity.component.event.bluetooth.BluetoothDeviceType;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class BluetoothItem implements MultiItemEntity {
    public BluetoothDevice device;
    public BluetoothDeviceType type;
    public String name;
    public String address;
    public String state;
    public boolean bind = false;

    public BluetoothItem(String name, String address, String state, BluetoothDevice device, BluetoothDeviceType type, boolean bind) {
        this.name = name;
        this.address = address;
        this.state = state;
        this.device = device;
        this.type = type;
        this.bind = bind;
    }

    public BluetoothItem(String name, String address) {
        // Goes through the state constructor with a null state, so bind ends up false.
        this(name, address, (String) null);
    }

    public BluetoothItem(String name, String address, boolean isBind) {
        this(name, address, null, null, null, isBind);
    }

    public BluetoothItem(String name, String address, String state) {
        this(name, address, state, null, null, false);
    }

    /**
     * Used for a device with a platform BluetoothDevice and a type. The entry starts unbound and
     * has no state text.
     */
    public BluetoothItem(String name, String address, BluetoothDevice device, BluetoothDeviceType type) {
        this(name, address, null, device, type, false);
    }

    /**
     * 指定当前Item的类型，使用不同类型的Holder
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
