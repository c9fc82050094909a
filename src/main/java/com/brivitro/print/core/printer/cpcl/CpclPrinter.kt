/*
 * Printer whose parser yields bytes; write keeps them in data, which stays null until print runs
 * and is replaced by each later print.
 */
package com.brivitro.print.core.printer.cpcl

import com.brivitro.print.core.IResult
import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.parser.cpcl.CpclParser
import com.brivitro.print.core.printer.BasePrinter

/**
 * 生成 CPCL 指令, 结果在 data
 */
class CpclPrinter : BasePrinter<ByteArray>(CpclParser()), IResult<ByteArray> {

    override var data: ByteArray? = null

    override fun write(t: ByteArray, sheetExtrasModel: SheetExtrasModel, other: Any?) {
        data = t
    }
}
