/*
 * Checked failure for one connect attempt, carrying the address it concerned, which may be null or
 * invalid when address validation itself failed, and an optional cause.
 */
package com.brivitro.bluetooth.exception;

/**
 * 蓝牙连接失败
 */
public class ConnectException extends Exception {

    private final String mac;

    public ConnectException(String mac, String message) {
        super(message);
        this.mac = mac;
    }

    public ConnectException(String mac, String message, Throwable cause) {
        super(message, cause);
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
