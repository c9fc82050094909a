package com.brivitro.android.spring.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个由 Spring 提供的服务实现类（由 SpringBinding_* 分组登记），
 * 通过 Spring.get(接口) 取得其单例。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
}
