/*
 * Looks up methods and fields by name on an object's runtime class and its superclasses, then
 * calls those methods or reads and writes those fields whatever their access modifiers.
 * invokeMethod and the field accessors all rely on the two lookups, which return the first
 * declaration found walking upward. Reflection failures are printed and turned into a null or
 * no-op result instead of being thrown.
 */
package com.brivitro.pdaunity.component.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Method getDeclaredMethod(Object obj, String methodName, Class<?>... paramTypes) {
        Method method = null;

        // The walk stops before Object, so a member declared only on Object is never found; for
        // example, looking up hashCode on a class that does not override it returns null.
        for (Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                // Parameter types must match the declaration exactly, so a method taking Object is
                // not found when String.class is passed.
                method = clazz.getDeclaredMethod(methodName, paramTypes);
                return method;
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了

            }
        }

        return null;
    }

    public static Object invokeMethod(Object obj, String methodName, Class<?>[] paramTypes,
                                      Object[] args) {
        // A null result is ambiguous: it comes back for a missing method, a failed call, a void
        // method or a method that returned null.
        Method method = getDeclaredMethod(obj, methodName, paramTypes);
        try {
            if (null != method) {
                // Needed so private and protected methods can be invoked.
                method.setAccessible(true);
                return method.invoke(obj, args);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Field getDeclaredField(Object obj, String filedName) {
        Field field = null;

        Class<?> clazz = obj.getClass();

        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                // A subclass field hides a superclass field of the same name, because the subclass
                // is searched first.
                field = clazz.getDeclaredField(filedName);
                return field;
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了

            }
        }

        return null;
    }

    public static void setFieldValue(Object obj, String fieldName, Object fieldValue) {
        Field field = getDeclaredField(obj, fieldName);
        field.setAccessible(true);
        try {
            // Boxed values are unwrapped for primitive fields; a type mismatch is printed and the
            // field keeps its old value.
            field.set(obj, fieldValue);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        Field field = getDeclaredField(obj, fieldName);
        field.setAccessible(true);
        try {
            // Primitive field values come back boxed.
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
