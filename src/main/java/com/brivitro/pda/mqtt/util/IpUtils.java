/*
 * Walks the network interfaces and returns the first IPv4 address that is not loopback, or an
 * empty string if none is found or the lookup fails.
 */
package com.brivitro.pda.mqtt.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 获取设备IP地址
 */
public class IpUtils {

    /**
     * 第一个非回环的IPv4地址, 没有时返回空串
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are checked in the order the system reports them, and the
            // first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and then falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
}
