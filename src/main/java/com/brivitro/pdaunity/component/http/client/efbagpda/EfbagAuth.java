/*
 * Runtime annotation for service methods. It carries a message type, a digest key and a flag for
 * computing a digest, and the efbag request converter reads all three.
 */
package com.brivitro.pdaunity.component.http.client.efbagpda;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EfbagAuth {

    /**
     * 消息类型
     */
    String value() default "";

    String key() default "";

    boolean encode() default true;
}
