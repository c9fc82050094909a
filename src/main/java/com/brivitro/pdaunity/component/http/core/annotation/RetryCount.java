package com.brivitro.pdaunity.component.http.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 重试次数注解类
 * 用于指定请求额外重试的次数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RetryCount {
    /**
     * 额外重试次数
     */
    int extraCount();
}
