package com.brivitro.pdaunity.component.utils;

/**
 * @describe 蓝牙工具
 */
public class BluetoothUtils {

}
