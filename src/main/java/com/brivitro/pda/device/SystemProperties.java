/*
 * Reads a system property by reflection on the hidden android.os.SystemProperties class.
 */
package com.brivitro.pda.device;

import java.lang.reflect.Method;

/**
 * 读取系统属性（android.os.SystemProperties 为隐藏接口，经反射调用）
 */
class SystemProperties {

    static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            // Any reflection failure, such as the class or method being absent, returns the given
            // default.
            return def;
        }
    }
}
