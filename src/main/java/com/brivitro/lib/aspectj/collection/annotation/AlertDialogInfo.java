package com.brivitro.lib.aspectj.collection.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：标注 AlertDialog 按钮的点击方法，采集对话框内容与点击的按钮（AspectJ 埋点标记）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AlertDialogInfo {
}
