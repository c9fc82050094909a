/*
 * Device makers known to the device layer.
 */
package com.brivitro.pda.device.api.model;

/**
 * 设备厂商
 */
public enum DeviceType {
    UNKNOW,
    UROVO,
    KAILI,
    GEENK,
    IWRIST,
    SEUIC,
    WANYINGHE,
    XXXX,
    CFON,
    JUNAN,
    JUNPIN,
    NEWLAND
}
