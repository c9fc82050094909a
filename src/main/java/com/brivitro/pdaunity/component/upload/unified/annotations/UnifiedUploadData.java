package com.brivitro.pdaunity.component.upload.unified.annotations;

import com.brivitro.pdaunity.component.enums.scan.ScanType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * @Description: 转换类
 * 为扫描类型和数据转换类建立映射关系
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface UnifiedUploadData {

    //对应ScanType
    ScanType value();

}
