package com.brivitro.pdaunity.component.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * @desc 本机 IP 地址
 */
public class IpUtils {

    /**
     * 本机第一个非回环的 IPv4 地址，例如 "192.168.1.20"；没有网络时为 "0.0.0.0"。
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over even when an interface has no IPv4 address.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when enumerating interfaces throws.
        return "0.0.0.0";
    }
}
