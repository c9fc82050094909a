/*
 * Immutable pair built on each successful connect: the device address and the device name, which
 * is stored as companyName and may be null.
 */
package com.brivitro.bluetooth.entity;

/**
 * 已建立的连接：设备地址和设备名称
 */
public class ConnectInfo {

    private final String mac;
    private final String companyName;

    public ConnectInfo(String mac, String companyName) {
        this.mac = mac;
        this.companyName = companyName;
    }

    public String getMac() {
        return mac;
    }

    /**
     * 设备名称（蓝牙名称中带有厂商信息）
     */
    public String getCompanyName() {
        return companyName;
    }
}
