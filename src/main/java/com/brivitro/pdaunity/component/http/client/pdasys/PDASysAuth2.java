/*
 * Marks a Retrofit method whose body is sent as data plus digest. key is the signing key, and an
 * empty key makes the converter produce no body.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *授权认证:data=urlEncode("业务数据json串")&digest=digest串
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PDASysAuth2 {
    String key() default "";
}
