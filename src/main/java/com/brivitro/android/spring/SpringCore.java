/*
 * Discovers every concrete ISpringGroup class in this package and its subpackages, lets each
 * append service classes to one shared list, then serves lazily created singletons looked up by
 * interface. init must run before get, because get only searches the list that init fills; a group
 * that fails to load is skipped without stopping the others.
 */
package com.brivitro.android.spring;

import android.content.Context;
import android.util.Log;

import com.brivitro.android.spring.utils.ClassUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 找到本包中所有 ISpringGroup（SpringBinding_*），收集它们登记的服务类；
 * get(接口) 返回实现该接口的第一个服务类的单例，没有时返回null。
 */
public class SpringCore {
    private static final String TAG = "SpringCore";

    private final Context mContext;
    private final List<Class> mServices = new ArrayList<>();
    private final Map<Class<?>, Object> mInstances = new HashMap<>();

    public SpringCore(Context context) {
        mContext = context;
    }

    public void init() {
        Set<String> classNames;
        try {
            // The package name comes from this class, so groups must sit in this package or below;
            // a scan failure leaves the list empty and get then finds nothing.
            classNames = ClassUtils.getFileNameByPackageName(mContext, SpringCore.class.getPackage().getName());
        } catch (Exception e) {
            Log.e(TAG, "扫描服务分组失败:" + e.getMessage());
            return;
        }
        for (String className : classNames) {
            try {
                Class<?> clazz = Class.forName(className);
                // Interfaces are skipped because newInstance needs a concrete class; an abstract
                // group or one without an accessible no-arg constructor throws, and the catch
                // below logs it.
                if (ISpringGroup.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                    ((ISpringGroup) clazz.newInstance()).load(mServices);
                }
            } catch (Throwable e) {
                // 某个分组加载失败时跳过它，其余分组照常登记
                Log.e(TAG, "加载服务分组失败:" + className + "," + e);
            }
        }
        Log.d(TAG, "登记服务数:" + mServices.size());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> tClass) {
        // The cache is keyed by the requested type, not the implementing class, so asking for two
        // interfaces that one class implements creates two separate instances.
        Object instance = mInstances.get(tClass);
        if (instance != null) {
            return (T) instance;
        }
        // The first match in list order wins; that order follows the iteration order of the
        // scanned name set, so with several implementations of one interface the winner is not
        // fixed.
        for (Class service : mServices) {
            if (tClass.isAssignableFrom(service)) {
                try {
                    instance = service.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("创建服务失败:" + service.getName(), e);
                }
                // Because get is synchronized, concurrent first calls for one type create only one
                // instance.
                mInstances.put(tClass, instance);
                return (T) instance;
            }
        }
        Log.e(TAG, "没有找到服务:" + tClass.getName());
        return null;
    }
}
