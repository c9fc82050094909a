/*
 * Parameter holder for page jumps that keeps values as plain objects in a HashMap, with put
 * returning this for chaining. Both get methods cast unchecked to whatever type the caller
 * expects.
 */
package com.brivitro.zrouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递的参数，保存的是对象本身（不做序列化），由 ZRouter 在页面间共享。
 */
public class RouterBundle {

    private final Map<String, Object> mBundle = new HashMap<>();

    public RouterBundle put(String key, Object value) {
        mBundle.put(key, value);
        return this;
    }

    /**
     * 取值，没有时返回null；类型由调用处决定，不符时在调用处抛 ClassCastException
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) mBundle.get(key);
    }

    /**
     * 取值，没有该key或值为null时返回默认值
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = mBundle.get(key);
        // A key stored with a null value also yields the default, so only containsKey can tell a
        // stored null from a missing key.
        return value == null ? defaultValue : (T) value;
    }

    public boolean containsKey(String key) {
        return mBundle.containsKey(key);
    }

    public void clear() {
        mBundle.clear();
    }

    public Map<String, Object> getBundle() {
        // Exposes the backing map itself, so changes made to it change the bundle.
        return mBundle;
    }
}
