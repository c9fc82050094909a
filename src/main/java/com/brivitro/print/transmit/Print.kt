/*
 * Keeps one Print per printer address, created on the first with call and reused after. addData
 * queues data and parser pairs. print takes a snapshot of the queue, the callbacks and the preview
 * flag, then hands the batch to one worker thread that every address shares. For each pair,
 * printSheet builds the sheet model and its CPCL bytes, plus a preview when enabled. send then
 * checks the connection and printer state before writing, and the sheet's interval separates the
 * jobs.
 */
package com.brivitro.print.transmit

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.brivitro.bluetooth.Bluetooth
import com.brivitro.print.console.model.ConsoleData
import com.brivitro.print.console.parser.ConsolePrintDataParser
import com.brivitro.print.core.printer.IPrinter
import com.brivitro.print.core.printer.cpcl.CpclPrinter
import com.brivitro.print.core.printer.device.DeviceInfo
import com.brivitro.print.core.printer.preview.PreviewBitmapPrinter
import com.brivitro.print.device.LabelPrinter
import com.brivitro.print.transmit.bean.ParseInfo
import com.brivitro.print.transmit.bean.PrintSheet
import com.brivitro.print.transmit.bean.Sheet
import com.brivitro.print.transmit.bean.SheetInfo
import com.brivitro.print.transmit.bean.print.PrintComplete
import com.brivitro.print.transmit.bean.print.PrintSend
import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.callback.ParseCallback
import com.brivitro.print.transmit.callback.PrintCallback
import com.brivitro.print.transmit.exception.PrintException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 向一台已连接的打印机(蓝牙地址)打印: 数据按模板解析为面单, 转为 CPCL 指令发给打印机.
 * 解析和发送在后台线程, 回调在主线程
 */
class Print private constructor(private val mac: String) {

    companion object {
        private val prints = ConcurrentHashMap<String, Print>()
        /**
         * A single thread serves all instances, so batches for different printers run one after
         * another, never at once.
         */
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun with(mac: String?): Print = prints.getOrPut(mac ?: "") { Print(mac ?: "") }
    }

    private val jobs = ArrayList<Pair<ConsoleData, ConsolePrintDataParser>>()
    private var previewEnabled = false
    private var printCallback: PrintCallback? = null
    private var parseCallback: ParseCallback? = null

    fun clear(): Print = apply { synchronized(jobs) { jobs.clear() } }

    fun setPreviewEnabled(enabled: Boolean): Print = apply { previewEnabled = enabled }

    fun setPrintCallback(callback: PrintCallback?): Print = apply { printCallback = callback }

    fun setParseCallback(callback: ParseCallback?): Print = apply { parseCallback = callback }

    fun addData(data: ConsoleData, parser: ConsolePrintDataParser): Print = apply { synchronized(jobs) { jobs.add(data to parser) } }

    fun print() {
        // Copies and empties the queue in one locked step, so data added afterwards waits for the
        // next print call.
        val list = synchronized(jobs) { ArrayList(jobs).also { jobs.clear() } }
        // Settings are read now, so changes made after print returns don't affect this batch.
        val print = printCallback
        val parse = parseCallback
        val preview = previewEnabled
        executor.execute {
            list.forEachIndexed { index, (data, parser) ->
                val sheet = printSheet(data, parser, parse, preview) ?: return@forEachIndexed
                send(sheet, print)
                // There is no pause after the last entry, so three entries pause twice, each time
                // for the interval of the sheet just sent.
                if (index < list.size - 1) Thread.sleep(sheet.printIntervals)
            }
        }
    }

    /**
     * Returns null after posting fail, end and complete. On success it posts success, end and
     * complete, then returns the bytes, the sheet and any preview keyed by its printer.
     */
    private fun printSheet(data: ConsoleData, parser: ConsolePrintDataParser, callback: ParseCallback?, preview: Boolean): PrintSheet? {
        val info = ParseInfo(data.billCode, parser.isvCode, parser.templateCode)
        main { callback?.onParseStart(info); callback?.onParseBegin(data.billCode) }
        try {
            val model = parser.parse(data)
            val cpcl = CpclPrinter().apply { print(model, null) }
            // If the printer left data null, this throws, and the catch reports it as a parse
            // failure.
            val command = cpcl.data!!
            val other = HashMap<IPrinter, Any>()
            if (preview) {
                val printer = PreviewBitmapPrinter()
                printer.print(model, null)
                printer.data?.let { other[printer] = it }
            }
            val device = DeviceInfo.from(LabelPrinter.at(mac).name)
            // Page sizes are divided by 8 with truncation: a pageWidth of 610 gives 76.
            val sheetInfo = SheetInfo(model.pageWidth / 8, model.pageHeight / 8, command.size, device, PrintsConfigManager.printIntervals)
            main { callback?.onParseSuccess(info); callback?.onParseEnd(data.billCode); callback?.onParseComplete(info) }
            return PrintSheet(command, Sheet(data.billCode, sheetInfo, model), other).apply {
                printIntervals = sheetInfo.defaultPrintIntervals()
            }
        } catch (e: Exception) {
            // Any exception from parsing, CPCL building, the preview or the device lookup ends
            // here.
            main { callback?.onParseFail(info, e); callback?.onParseEnd(data.billCode); callback?.onParseComplete(info) }
            return null
        }
    }

    /**
     * Writes only when the address is connected and the printer's state is 0. Otherwise it posts
     * fail and complete(false) and writes nothing.
     */
    private fun send(sheet: PrintSheet, callback: PrintCallback?) {
        val billCode = sheet.sheet.billCode
        main { callback?.onPrintStart(billCode) }
        // 指令经蓝牙连接发给打印机, 未连接时为连接断开
        val state = if (!Bluetooth.getInstance().isConnected(mac)) PrintException.CONNECT_BREAK else LabelPrinter.at(mac).state
        // Any nonzero state fails the sheet, and that state becomes the exception's code.
        if (state != 0) {
            val e = PrintException(state, "打印机状态异常: $state")
            main { callback?.onPrintFail(e); callback?.onPrintComplete(PrintComplete(billCode, false)) }
            return
        }
        LabelPrinter.at(mac).write(sheet.command)
        // The first Bitmap among the extra results, or null when there is none.
        val preview = sheet.otherResult.values.firstOrNull { it is Bitmap } as Bitmap?
        main {
            callback?.onPrintSend(PrintSend(billCode, sheet.command.size))
            callback?.onPrintSuccess(PrintSuccess(billCode, preview))
            callback?.onPrintComplete(PrintComplete(billCode, true))
        }
    }

    private fun main(block: () -> Unit) {
        mainHandler.post(block)
    }
}
