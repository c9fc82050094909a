/*
 * Marker annotation with no members, placed on types and kept at runtime so reflection can read
 * it.
 */
package com.brivitro.pdaunity.component.upload.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UploadData {
}
