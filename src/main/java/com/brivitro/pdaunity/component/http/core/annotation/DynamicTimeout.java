package com.brivitro.pdaunity.component.http.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 超时动态注解类
 * 用于指定请求超时的时间
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DynamicTimeout {
    /**
     * 超时时间
     */
    int timeout();
}
