/*
 * Holds process-wide static state for the chosen local server, read and written directly by
 * callers with no locking; setLocalIP and resetLocalIP both clear the connected flag and set
 * isOnlyOnce back to true.
 */
package com.brivitro.pdaunity.component.http.request.localip;

import android.text.TextUtils;

/**
 * 本地服务器 (场地的分拣服务器) 的当前状态, 各扫描界面共用
 */
public class LocalIPCommon {

    /** 选中的本地服务器地址, 例如 http://host:port/ */
    public static String sLocalIP;

    /** 选中的本地服务器签名key */
    public static String sKeyCode;

    /** 本地服务器是否已连通 */
    public static boolean isLocalIPConnect = false;

    /** 是否第一次核实 (提示和异常上报只在第一次) ; 定时重连时置为 false */
    public static boolean isOnlyOnce = true;

    /**
     * 已选本地服务器, 且已连通
     */
    public static boolean isLocalIPUsable() {
        return !TextUtils.isEmpty(sLocalIP) && isLocalIPConnect;
    }

    /**
     * 已选本地服务器, 但未连通
     */
    public static boolean isDisconnect() {
        // TextUtils.isEmpty covers both null and "", so with no server chosen both checks return
        // false; with one chosen, exactly one of them is true, decided by isLocalIPConnect.
        return !TextUtils.isEmpty(sLocalIP) && !isLocalIPConnect;
    }

    /**
     * 选中一个本地服务器, 连通前不可用
     */
    public static void setLocalIP(String localIP, String keyCode) {
        sLocalIP = localIP;
        sKeyCode = keyCode;
        isLocalIPConnect = false;
        isOnlyOnce = true;
    }

    /**
     * 离开界面时清空
     */
    public static void resetLocalIP() {
        sLocalIP = null;
        sKeyCode = null;
        isLocalIPConnect = false;
        isOnlyOnce = true;
    }
}
