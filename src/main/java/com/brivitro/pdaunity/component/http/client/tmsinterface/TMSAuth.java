/*
 * Runtime method annotation that makes TMSConverterFactory send the request as a signed
 * form-encoded TMS body.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TMSAuth {

  String value() default "";

  String companyId() default "";

  /**
   * When false, data_digest is sent empty.
   */
  boolean encode() default true;

  String key() default "";

}
