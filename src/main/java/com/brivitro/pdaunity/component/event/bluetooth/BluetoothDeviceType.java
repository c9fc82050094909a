/*
 * Lists the two kinds of Bluetooth device, each with a numeric code and a display label, with a
 * lookup by code and an array of labels in declaration order.
 */
package com.brivitro.pdaunity.component.event.bluetooth;

import java.util.ArrayList;
import java.util.List;

public enum BluetoothDeviceType {

    /**
     * 蓝牙秤
     **/
    BALANCE(100, "蓝牙秤"),

    /**
     * 打印机
     **/
    PRINT(101, "打印机");

    private int type;
    private String name;

    BluetoothDeviceType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Labels come out in declaration order, BALANCE then PRINT, so a chosen index equals the
     * constant's ordinal.
     */
    public static CharSequence[] names() {
        List<String> list = new ArrayList<>();
        BluetoothDeviceType[] types = BluetoothDeviceType.values();
        for (BluetoothDeviceType type : types) {
            list.add(type.getName());
        }
        return list.toArray(new CharSequence[list.size()]);
    }

    /**
     * Returns null for an unknown code such as 102. Each call to values() builds a new array.
     */
    public static BluetoothDeviceType typeOf(int type) {
        for (int i = 0, size = BluetoothDeviceType.values().length; i < size; i++) {
            if (BluetoothDeviceType.values()[i].getType() == type) {
                return BluetoothDeviceType.values()[i];
            }
        }
        return null;
    }
}
