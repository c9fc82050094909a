/*
 * Writes one already formatted log line to its destination.
 */
package com.brivitro.lib.aspectj.collection.log;

/**
 * 日志输出策略：把格式化后的一行日志写到目的地（如磁盘文件）
 */
public interface LogStrategy {

    void log(String message);
}
