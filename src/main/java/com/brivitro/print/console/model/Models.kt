package com.brivitro.print.console.model

import com.brivitro.print.console.model.cpcl.Watermark

/**
 * 一张面单的打印数据: data 为 JSON, 模板中的 ${字段} 由它填充; watermark 可空
 */
data class ConsoleData(val data: String, val billCode: String?, val watermark: Watermark?)

data class ExceptionInfo(val code: Int, val msg: String, val throwable: Throwable? = null)
