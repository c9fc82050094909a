/*
 * Declares a class with no members in the mini Bluetooth settings package.
 */
package com.brivitro.pdaunity.module.setting.normal.minibluetooth;

public class MiniBluetoothSettingFragment {
}
