/*
 * Turns a sheet into printer output; the shown parsers throw InterruptedException when their
 * thread is interrupted.
 */
package com.brivitro.print.core.parser

import com.brivitro.print.core.models.SheetExtrasModel

/**
 * 把一张面单的模型解析为打印机所需的数据
 */
interface IParser<T> {
    @Throws(InterruptedException::class)
    fun parse(sheetExtrasModel: SheetExtrasModel): T
}
