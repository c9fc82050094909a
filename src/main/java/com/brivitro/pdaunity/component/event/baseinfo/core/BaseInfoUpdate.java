package com.brivitro.pdaunity.component.event.baseinfo.core;

/**
 * 基础信息更新抽象类
 */
public abstract class BaseInfoUpdate<T> extends AbsBaseInfoUpdate<T> {

}
