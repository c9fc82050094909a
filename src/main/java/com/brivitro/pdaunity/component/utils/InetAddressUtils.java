/*
 * Caches the local host address as text: requestLocalHost resolves it on the shared thread pool
 * and getInetAddress returns the latest cached value, which is an empty string before the first
 * success.
 */
package com.brivitro.pdaunity.component.utils;

import java.net.InetAddress;

/**
 * @desc 本机地址缓存
 * InetAddress.getLocalHost 可能要做名字解析，不能在主线程调用，所以 requestLocalHost 在线程池中取一次并缓存。
 */
public class InetAddressUtils {

    /**
     * volatile so the value written on the pool thread is visible to callers on other threads.
     */
    private static volatile String mInetAddress = "";

    /**
     * 在线程池中读取本机地址，完成前 getInetAddress 返回空串
     */
    public static void requestLocalHost() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure the previous value, possibly "", is kept.
                    mInetAddress = InetAddress.getLocalHost().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 最近一次取到的本机地址，形如 "name/192.168.1.20"；还没取到时为空串
     */
    public static String getInetAddress() {
        return mInetAddress;
    }
}
