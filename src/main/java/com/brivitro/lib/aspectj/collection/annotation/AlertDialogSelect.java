package com.brivitro.lib.aspectj.collection.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：标注 AlertDialog 列表或按钮的选择方法，采集选择的内容（AspectJ 埋点标记）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AlertDialogSelect {
}
