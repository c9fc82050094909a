/*
 * Marks a class as a startup handler for the scanner and is kept at runtime so getAnnotation can
 * read it. order sets the handler's priority, with higher values running first.
 */
package com.brivitro.pdaunity.component.init.engine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Description: 初始化注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AppInit
{
    int order() default 0;
}
