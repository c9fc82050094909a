package com.brivitro.pdaunity.bluetooth.device;

/**
 * Implemented once per balance model; BluetoothBalance reaches devices only through this.
 */
public interface DeviceInterface {
    /**
     * 判断是设备是否被连接
     *
     * @return 是否连接
     */
    boolean isConnect();

    /**
     * 连接
     *
     * @param mac
     */
    boolean connect(String mac);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 获得重量
     *
     * @return 当前的重量
     */
    double getWeight();
}
