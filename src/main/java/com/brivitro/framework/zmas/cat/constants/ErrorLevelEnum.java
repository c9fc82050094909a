/*
 * Error levels for H5 and RN error events; CatManager stores the constant's name as the level.
 */
package com.brivitro.framework.zmas.cat.constants;

/**
 * 错误级别
 */
public enum ErrorLevelEnum {
    INFO, WARN, ERROR, FATAL
}
