/*
 * Marks a method for CustomTimeConsumingAOP to time; value is a free label copied into each timing
 * log entry, empty by default.
 */
package com.brivitro.lib.aspectj.collection.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：自定义注解，用于AspectJ面向切面，统计方法耗时
 */
@Retention(RetentionPolicy.RUNTIME) //注解会在class字节码文件中存在，在运行时可以通过反射获取到
@Target({ElementType.METHOD}) //定义注解的作用目标为方法
public @interface TimeConsuming {
    String value() default "";
}
