/*
 * Runtime-visible marker for classes and interfaces that holds one boolean switch, which is true
 * unless set otherwise.
 */
package com.brivitro.pdaunity.component.http.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpDebug {
    boolean value() default true;
}
