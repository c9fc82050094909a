/*
 * Printer skeleton: print parses the sheet model with the constructor's parser, then hands the T
 * result, model and extra argument to write.
 */
package com.brivitro.print.core.printer

import com.brivitro.print.core.models.SheetExtrasModel
import com.brivitro.print.core.parser.IParser

abstract class BasePrinter<T>(protected val parser: IParser<T>) : IPrinter {

    @Throws(InterruptedException::class)
    override fun print(sheetExtrasModel: SheetExtrasModel, other: Any?) {
        write(parser.parse(sheetExtrasModel), sheetExtrasModel, other)
    }

    abstract fun write(t: T, sheetExtrasModel: SheetExtrasModel, other: Any?)
}
