/*
 * Type-level annotation, kept at run time, that attaches a list of BaseInfoType values so
 * reflection can read them.
 */
package com.brivitro.pdaunity.component.event.baseinfo.annotation;

import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseInfo {

    BaseInfoType[] value();

}
