/*
 * Lazily creates one UHFClient together with the shared static UHF reader, both on the first
 * synchronized getInstance call.
 */
package com.brivitro.rfid.sdk.junpin;

import uhf.api.UHF;

/**
 * 君品 UHF 读头客户端：持有读头实例 mUHF，getInstance 为 null 表示读头不可用
 */
public class UHFClient {

    public static UHF mUHF;

    private static UHFClient sInstance;

    private UHFClient() {
    }

    public static synchronized UHFClient getInstance() {
        if (sInstance == null) {
            mUHF = new UHF();
            sInstance = new UHFClient();
        }
        return sInstance;
    }
}
