/*
 * Contract every printer meets: print consumes one sheet model plus an optional extra argument.
 */
package com.brivitro.print.core.printer

import com.brivitro.print.core.models.SheetExtrasModel

/**
 * 打印机: 把一张面单交给解析器, 再写出解析结果
 */
interface IPrinter {
    @Throws(InterruptedException::class)
    fun print(sheetExtrasModel: SheetExtrasModel, other: Any?)
}
