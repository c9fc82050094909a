package com.brivitro.pdaunity.component.http.client.tmsloadomter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求认证注解类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TmsloadometerAuth {
    // 是否对请求信息进行加密
    boolean encode() default true;

    // 加密码
    String key() default "";

    // 请求类型
    String value() default "";
}
