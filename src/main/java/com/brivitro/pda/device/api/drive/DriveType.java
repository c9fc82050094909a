/*
 * Scan driver types; DeviceFactory builds drivers for five of them and returns null for the rest.
 */
package com.brivitro.pda.device.api.drive;

/**
 * 扫描驱动类型，DeviceMap按机型给出，DeviceFactory按它创建驱动
 */
public enum DriveType {
    UROVO,
    KAILI,
    GEENK,
    ZTO_GEENK_1_0,
    ZTO_GEENK_1_1,
    ZTO_COMMON_2_1,
    IWRIST,
    SEUIC,
    ANDROID_SCAN,
    XXXX,
    JUNAN,
    NEWLAND
}
