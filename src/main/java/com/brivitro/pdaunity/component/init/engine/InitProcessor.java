/*
 * Finds the classes that carry AppInit in a package and creates one instance of each. Those that
 * implement InitHandler are registered in the shared InitPool with the annotation's order.
 */
package com.brivitro.pdaunity.component.init.engine;

import android.content.Context;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.FindClass;

import java.util.List;

/**
 * <p>
 * Description: 初始化处理器，用来扫描搜集@AppInit注解的类
 */
public class InitProcessor
{
    private static final String TAG = "InitProcessor";

    /**
     * 初始化处理器
     *
     * @param packageName 扫描包名
     */
    public void process(Context context, String packageName)
    {
        List<Class> classes = FindClass.getAllClassByAnnotation(context, packageName, AppInit.class);
        XLog.d(TAG, "find init class size : %s", classes.size());
        for (Class clazz : classes)
        {
            XLog.d(TAG, "name : %s", clazz.getName());
            AppInit annotation = (AppInit) clazz.getAnnotation(AppInit.class);
            try
            {
                // Needs an accessible no-argument constructor. Any failure here is logged and only
                // that class is skipped, so the scan continues.
                Object object = clazz.newInstance();
                // Annotated classes that are not handlers are logged and left out of the pool.
                if (object instanceof InitHandler)
                {
                    InitHandler handler = (InitHandler) object;
                    InitPool.getInstance().register(handler, annotation.order());
                }
                else
                {
                    XLog.e(TAG, "class name [%s] is not implements InitHandler", clazz.getName());
                }
            }
            catch (Exception ex)
            {
                XLog.e(TAG, "find init class register error : %s", clazz.getName());
            }
        }
    }
}
