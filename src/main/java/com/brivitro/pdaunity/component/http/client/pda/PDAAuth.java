/*
 * Runtime method annotation supplying the device name and version that the PDA request converters
 * send as data_user and data_ver.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PDAAuth {

    /**
     * 设备
     */
    String device() default  "";


    /**
     * 版本
     * @return 版本 如4.0
     */
    String ver() default  "4.0";
}
