/*
 * Plain bean of three public fields describing one switch, without TinySet.
 */
package com.brivitro.pdaunity.component.sp.model;

/**
 * @description：本地校验开关的一项状态，上传到服务器
 */
public class LocalFunctionCheckSwitchState {
    public String functionCode;//开关类型编码
    public String functionName;//开关名称
    public boolean status;//是否打开
}
