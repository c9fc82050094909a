/*
 * Persists annotated settings objects as JSON strings in SharedPreferences and rebuilds them on
 * read, optionally passing the JSON through the configured encrypter. Reading falls back to a
 * freshly constructed default object whenever nothing is stored, init has not run, or parsing or
 * decryption fails, so get does not return null on these paths. Writing needs init first and
 * commits synchronously, with one key per settings class.
 */
package com.brivitro.tinyset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * 轻量设置存储：每个 @TinySet 类以 JSON 保存在 SharedPreferences 中，
 * 文件为注解的 spName（空时为 tinyset），key 为类的完整名称。
 * get 返回保存的值，没有保存过（或尚未初始化）时返回该类的新实例（字段取类中的默认值）。
 */
public class TinySet {
    private static final String TAG = "TinySet";
    private static final String DEFAULT_SP_NAME = "tinyset";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TinySet mInstance;

    /**
     * Null until init; read tolerates that, while write and preferences throw.
     */
    private TinySetConfig mConfig;

    public static TinySet getInstance() {
        if (mInstance == null) {
            synchronized (TinySet.class) {
                if (mInstance == null) {
                    mInstance = new TinySet();
                }
            }
        }
        return mInstance;
    }

    public void init(TinySetConfig config) {
        mConfig = config;
    }

    /**
     * 读取设置
     */
    public static <T> T get(Class<T> clazz) {
        return getInstance().read(clazz);
    }

    /**
     * 保存设置（同步写入）
     */
    public static void set(Object setting) {
        getInstance().write(setting);
    }

    private <T> T read(Class<T> clazz) {
        // 初始化之前（如 order 高于 TinySetInit 的初始化任务）读到的是默认值
        String json = mConfig == null ? null : preferences(clazz).getString(clazz.getName(), null);
        if (mConfig == null) {
            Log.w(TAG, "TinySet未初始化，使用默认设置:" + clazz.getName());
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // Decryption sits inside the try, so a decrypt failure also falls back to
                // defaults.
                if (encrypted(clazz)) {
                    json = mConfig.encrypt.decrypt(json);
                }
                T value = JSON.parseObject(json, clazz);
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                Log.e(TAG, "读取设置失败:" + clazz.getName() + "," + e.getMessage());
            }
        }
        return create(clazz);
    }

    /**
     * 新建默认设置：用参数最少的构造方法，参数取类型的默认值（null、0、false），
     * 如只有 LocationLL(String) 构造的类得到 ll == null
     */
    private static <T> T create(Class<T> clazz) {
        Constructor<?> best = null;
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            // Strict < keeps the first constructor met among ties; a class with no declared
            // constructors leaves best null, which fails below as IllegalArgumentException.
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        try {
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // A one-element primitive array starts zeroed, so its element is the type's
                // default, such as 0 for int and false for boolean.
                args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
            }
            best.setAccessible(true);
            return clazz.cast(best.newInstance(args));
        } catch (Exception e) {
            throw new IllegalArgumentException("无法创建设置类:" + clazz.getName(), e);
        }
    }

    private void write(Object setting) {
        Class<?> clazz = setting.getClass();
        String json = JSON.toJSONString(setting);
        if (encrypted(clazz)) {
            json = mConfig.encrypt.encrypt(json);
        }
        // The key is the full class name, so a renamed or moved class reads defaults again; commit
        // blocks until the value is written.
        preferences(clazz).edit().putString(clazz.getName(), json).commit();
    }

    private boolean encrypted(Class<?> clazz) {
        com.brivitro.tinyset.annotation.TinySet annotation = clazz.getAnnotation(com.brivitro.tinyset.annotation.TinySet.class);
        // Encryption needs both the annotation flag and a configured encrypter; otherwise the JSON
        // is stored as is.
        return annotation != null && annotation.encrypt() && mConfig.encrypt != null;
    }

    private SharedPreferences preferences(Class<?> clazz) {
        if (mConfig == null || mConfig.context == null) {
            throw new IllegalStateException("TinySet未初始化");
        }
        com.brivitro.tinyset.annotation.TinySet annotation = clazz.getAnnotation(com.brivitro.tinyset.annotation.TinySet.class);
        // A missing annotation or an empty spName selects the shared tinyset file.
        String spName = annotation == null || TextUtils.isEmpty(annotation.spName()) ? DEFAULT_SP_NAME : annotation.spName();
        return mConfig.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
