package com.brivitro.print.transmit.exception

/**
 * 打印失败: code -1 连接断开, -2 开盖, -3 缺纸, -4 过热, -5 电量低, -6 打印数据错误
 */
class PrintException(val code: Int, val msg: String) : Exception(msg) {
    companion object {
        const val CONNECT_BREAK = -1
        const val DATA_ERROR = -6
    }
}
