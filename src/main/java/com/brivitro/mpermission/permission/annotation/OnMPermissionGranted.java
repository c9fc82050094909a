/*
 * Marks a public, no-argument activity method that MPermission calls when every permission for the
 * same request code is granted.
 */
package com.brivitro.mpermission.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求结果：全部权限已授予时调用，value 为请求码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    int value();
}
