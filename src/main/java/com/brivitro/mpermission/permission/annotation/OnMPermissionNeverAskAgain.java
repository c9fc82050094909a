/*
 * Marks a public, no-argument activity method that MPermission calls on a denial where the system
 * will no longer ask; it takes priority over the denied method.
 */
package com.brivitro.mpermission.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求结果：有权限被拒绝且不再询问时调用（没有此方法时调用 @OnMPermissionDenied 的方法），value 为请求码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    int value();
}
