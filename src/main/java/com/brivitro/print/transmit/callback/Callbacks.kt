/*
 * Listeners for Print's batches. For each bill, the parse calls are start and begin, then success
 * or fail, then end and complete. Print calls follow only a successful parse: start, then either
 * fail and complete(false), or send, success and complete(true).
 */
package com.brivitro.print.transmit.callback

import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.exception.PrintException

interface ParseCallback {
    fun onParseStart(parseInfo: ParseInfo)
    fun onParseBegin(billCode: String?)
    fun onParseSuccess(parseInfo: ParseInfo)
    fun onParseFail(parseInfo: ParseInfo, e: Exception)
    fun onParseEnd(billCode: String?)
    fun onParseComplete(parseInfo: ParseInfo)
}

interface PrintCallback {
    fun onPrintStart(billCode: String?)
    fun onPrintSend(printSend: PrintSend)
    fun onPrintSuccess(printSuccess: PrintSuccess)
    fun onPrintFail(e: PrintException)
    fun onPrintComplete(printComplete: PrintComplete)
}
