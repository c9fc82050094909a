/*
 * Scale models that BluetoothBalance.connect can build a driver for.
 */
package com.brivitro.pdaunity.bluetooth.balance;

/**
 * 蓝牙秤类型
 */
public enum BluetoothBalanceType {
    A27E,
}
