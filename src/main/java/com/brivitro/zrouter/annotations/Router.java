/*
 * Runtime-retained type annotation that marks a routable page with a required group and name, plus
 * an optional description that defaults to the empty string.
 */
package com.brivitro.zrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个可路由的页面：group、name 对应 RouterManifest 中的分组与字段名，desc 为页面说明。
 * 路由地址即页面的完整类名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String group();

    String name();

    String desc() default "";
}
