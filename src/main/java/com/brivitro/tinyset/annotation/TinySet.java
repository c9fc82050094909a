package com.brivitro.tinyset.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个由 TinySet 保存的设置类：spName 为所在的 SharedPreferences 文件（空时用默认文件），
 * encrypt 为 true 时内容经 TinySetConfig 的加密器加密后保存。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TinySet {
    String spName() default "";

    boolean encrypt() default false;
}
