package com.brivitro.print.transmit.bean

import com.brivitro.print.core.models.SheetExtrasModel

/**
 * 一张待打印的面单: 单号, 面单信息和模型
 */
data class Sheet(val billCode: String?, val info: SheetInfo, val model: SheetExtrasModel)

/**
 * 模板解析信息
 */
data class ParseInfo(val billCode: String?, val isvCode: String?, val templateCode: String?)
