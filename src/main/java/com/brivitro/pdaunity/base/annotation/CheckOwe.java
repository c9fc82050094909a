package com.brivitro.pdaunity.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在扫描界面上：打开界面时检查欠费，欠费时提示并关闭界面
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CheckOwe {

    /** 检查收件欠费 */
    boolean checkAcceptOwe() default false;

    /** 检查发件欠费 */
    boolean checkSendOwe() default false;

    /** 检查用户欠费 */
    boolean checkUserOwe() default false;
}
