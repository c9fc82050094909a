/*
 * Keeps a map from class name to test stub class. init fills it with classes whose names end in
 * Test and that declare at least one @Test method. get looks up the current activity's class name
 * plus "Test" and creates a fresh instance by reflection. Until init has run, the map is empty and
 * get returns null. Both methods lock the map while touching it.
 */
package com.brivitro.pdaunity.component.test;

import android.app.Activity;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.FindClass;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试桩工厂
 * 测试桩是与界面同包、名为 "界面类名 + Test" 且有无参构造方法的类，其中带 @Test 注解的方法由悬浮助手调用。
 * init 从安装包中找出这些类；get 返回当前界面对应测试桩的新实例，没有时为 null。
 */
public class TestFactory {
    private static final String TAG = "TestFactory";
    /**
     * Keyed by the stub's fully qualified name, which get rebuilds from the activity class name.
     */
    private static final Map<String, Class> mTests = new HashMap<>();

    /**
     * @param packageCodePath 安装包路径（Context.getPackageCodePath）
     */
    public static void init(String packageCodePath) {
        List<Class> classes = FindClass.getClasses(packageCodePath, "Test");
        if (classes == null) {
            return;
        }
        synchronized (mTests) {
            for (Class cls : classes) {
                if (cls.getName().endsWith("Test") && hasTestMethod(cls)) {
                    XLog.d(TAG, "find test class :%s", cls.getName());
                    mTests.put(cls.getName(), cls);
                }
            }
        }
    }

    private static boolean hasTestMethod(Class<?> cls) {
        // getDeclaredMethods covers only methods declared on the class itself, so @Test methods
        // inherited from a superclass do not qualify it.
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getAnnotation(Test.class) != null) {
                return true;
            }
        }
        return false;
    }

    public static Object get() {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        Class cls;
        synchronized (mTests) {
            // For example, activity a.b.MainActivity looks up a.b.MainActivityTest.
            cls = mTests.get(activity.getClass().getName() + "Test");
        }
        if (cls == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-arg constructor; any failure is printed and
            // turned into null.
            return cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
