/*
 * Fetches the object registered for the given class from the Spring singleton and returns it
 * unchanged.
 */
package com.brivitro.pdaunity.component.http;

import com.brivitro.android.spring.Spring;

/**
 * 网络请求入口: 按接口取出 Spring 中注册的请求实现
 */
public class HttpManager {

    public static <T> T get(Class<T> mClass) {
        return Spring.getInstance().get(mClass);
    }
}
