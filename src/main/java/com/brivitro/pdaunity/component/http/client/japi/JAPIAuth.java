/*
 * Runtime method annotation whose values JAPIConverterFactory reads to build the signed form body
 * for each annotated Retrofit call.
 */
package com.brivitro.pdaunity.component.http.client.japi;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JAPIAuth {

    // Key appended to the JSON text before hashing when encode is true.
    String key() default "";
    /**
     * 报文类型
     */
    String value() default "";

    /**
     * 加密
     */
    boolean encode() default true;

    /**
     * 公司号
     */
    String companyId() default "";

}
