/*
 * Marker annotation kept at runtime on service methods. The custom converter factory requires it
 * on every method that sends a request body.
 */
package com.brivitro.pdaunity.component.http.client.custom;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CustomAuth {


}
