package com.brivitro.pdaunity.component.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 内置数据：带此注解的表在导出内置数据库时保留数据，其他表被清空
 * (DatabaseExportBuiltInDataHelper 在运行时读取，所以保留到 RUNTIME)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BuiltInData {
}
