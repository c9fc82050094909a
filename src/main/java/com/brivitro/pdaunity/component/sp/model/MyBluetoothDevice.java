/*
 * Keeps a TinySet-stored list of bound devices and edits it in place. add appends, set overwrites
 * by index, remove drops entries by address, and the find methods search by type. The list starts
 * null and only add creates it. remove and the lookups therefore treat a null list as empty, while
 * set does not.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description：已绑定的蓝牙设备（秤、打印机...），type 为 BluetoothDeviceType 的值
 */
@TinySet
public class MyBluetoothDevice {
    /**
     * Null until the first add. It may hold several entries with the same address or type, since
     * add never checks.
     */
    public List<Device> list;

    public static class Device {
        public String name;
        public String address;
        public int type;
    }

    public void add(String name, String address, int type) {
        if (list == null) {
            list = new ArrayList<>();
        }
        Device device = new Device();
        device.name = name;
        device.address = address;
        device.type = type;
        list.add(device);
    }

    /**
     * 覆盖 position 处的设备
     */
    public void set(int position, String name, String address, int type) {
        // Throws if the list is null or the position is out of range; use a position obtained from
        // findPositionByType.
        Device device = list.get(position);
        device.name = name;
        device.address = address;
        device.type = type;
    }

    /**
     * 删除所有该地址的设备
     */
    public void remove(String address) {
        if (list == null) {
            return;
        }
        Iterator<Device> it = list.iterator();
        while (it.hasNext()) {
            Device device = it.next();
            // A null address argument matches nothing, because only non-null stored addresses are
            // compared.
            if (device.address != null && device.address.equals(address)) {
                it.remove();
            }
        }
    }

    /**
     * 第一个该类型的设备，没有时为 null
     */
    public Device findByType(int type) {
        int position = findPositionByType(type);
        // Reuses the index search, so a null list and no match both give null.
        return position == -1 ? null : list.get(position);
    }

    /**
     * 第一个该类型设备的位置，没有时为 -1
     */
    public int findPositionByType(int type) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }
}
