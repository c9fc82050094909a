/*
 * Finds and loads classes at runtime: one method scans a dex or APK file for class names
 * containing a key, and the other loads every class name ClassUtils reports for a package and
 * keeps those carrying a given annotation. Both load through Class.forName, which also runs each
 * class's static initializers. Errors are printed rather than thrown, so callers must handle a
 * null or empty result.
 */
package com.brivitro.pdaunity.component.utils;

import android.content.Context;

import com.brivitro.android.spring.utils.ClassUtils;
import com.brivitro.pdaunity.component.log.XLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

public class FindClass {
    private static final String TAG = "FindClass";
    /**
     * The first parameter goes to the DexFile constructor as a file path. Matching is a plain
     * substring test, so the key Init matches both a.InitTask and a.b.MyInitializer. Any IO or
     * class loading failure stops the whole scan and returns null instead of a partial list. The
     * finally block closes the DexFile on every path.
     */
    public static List<Class> getClasses(String packageName, String classKey) {
        //通过DexFile查找当前的APK中可执行文件
        DexFile df = null;
        try {
            df = new DexFile(packageName);
            //获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
            Enumeration<String> enumeration = df.entries();
            List<Class> classList = new ArrayList<>();
            while (enumeration.hasMoreElements()) {
                //遍历
                String className = enumeration.nextElement();
                if (className.contains(classKey)) {
                    // 初始化类
                    XLog.d(TAG, "find init class path :%s", className);
                    Class classInit = Class.forName(className);
                    classList.add(classInit);
                }
            }
            return classList;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static List<Class> getAllClassByAnnotation(Context context, String packageName,
                                                      Class annotationClass) {
        List clazzList = new ArrayList();
        XLog.d(TAG, "find init class package name :%s", packageName);
        try {
            List classes = new ArrayList();
            Set<String> classNameSet =
                    ClassUtils.getFileNameByPackageName(context.getApplicationContext(),
                            packageName);
            for (String className : classNameSet) {
                classes.add(Class.forName(className));
            }
            XLog.d(TAG, "find init class package name class size :%s", classes.size());
            for (int i = 0; i < classes.size(); i++) {
                // isAnnotationPresent sees only annotations that are retained at runtime.
                if (((Class) classes.get(i)).isAnnotationPresent(annotationClass))
                    clazzList.add(classes.get(i));
            }
            classNameSet.clear();
            classes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazzList;
    }
}
