/*
 * Declares the print environment and log upload options. LogConfig starts with batch upload and
 * changes only through its chainable setter, which returns the same instance.
 */
package com.brivitro.print.console

/**
 * 打印环境
 */
enum class PrintEnv { ENV_DEV, ENV_TEST, ENV_PRO }

/**
 * 打印日志上传策略
 */
enum class LogUploadStrategy { REAL_TIME, BATCH, NONE }

class LogConfig {
    var logUploadStrategy: LogUploadStrategy = LogUploadStrategy.BATCH
        private set

    fun setLogUploadStrategy(strategy: LogUploadStrategy): LogConfig {
        logUploadStrategy = strategy
        return this
    }
}
